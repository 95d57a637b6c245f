/*
 * Lists movement categories and ties each, by ordinal, to a name string resource and to the
 * playing unit type it serves. The two private arrays are parallel to the constants, so a new or
 * reordered constant needs a matching entry at the same position in both. Callers can filter
 * categories by unit type, get a name resource, or map a resource id back to a category.
 */
package com.synetro.bridgecore.Enum;

import com.synetro.bridgecore.R;

import java.util.ArrayList;

public enum MovementCategory {
 UNCATEGORIZEDPAIRS,UNCATEGORIZEDINDI,UNCATEGORIZEDTEAMS,
 STANDARDMITCHELL,SKIPMITCHELL,SHAREANDRELAYMITCHELL,
 HESITATIONMITCHELL,DOUBLEHESITATIONMITCHELL,TRIPLEHESITATIONMITCHELL,QUADRUPLEHESITATIONMITCHELL,DOUBLEWEAVE,
 EXTENDEDMITCHELL,BOWMAN,WORGER,HOWELL,THREEQUARTERHOWELL,DOUBLEHOWELL,TRIPLEHOWELL,MULTIPLEHOWELL,
 DOUBLETHREEQUARTERHOWELL,TRIPLETHREEQUARTERHOWELL,MULTIPLETHREEQUARTERHOWELL,
 WEBMITCHELL,PRIME,
 AMERICANWHIST,THURNER,
 CAFEMITCHELL,CAFECOLOURCHANGE,CAFEPRESTON,CAFEWEAVE,
 BARTINDI,BARTPAIRS,BARTTEAMS,
 BBO;
 
 /**
  * One resource per constant in declaration order; the three uncategorized entries share Any and
  * the three BarT ones share BarT.
  */
 private static final int[] nameids = {
 R.string.Any, R.string.Any, R.string.Any,
 R.string.Mvpstdmit,
 R.string.Mvpskmit,
 R.string.Mvpsrmit,
 R.string.Mvphesmit,
 R.string.Mvphes2mit,
 R.string.Mvphes3mit,
 R.string.Mvphes4mit,
 R.string.Mvp2wv,
 R.string.Mvpexmit,
 R.string.Mvpbow,
 R.string.Mvpworg,
 R.string.Howell,
 R.string.Mvptqhowell,
 R.string.Mvpdblhowell,
 R.string.Mvptplhowell,
 R.string.Mvpmplhowell,
 R.string.Mvpdbltqhowell,
 R.string.Mvptpltqhowell,
 R.string.Mvpmpltqhowell,
 R.string.Mvpwbmit,
 R.string.Mviprime,
 R.string.Mvtaw,R.string.Mvtth,
 R.string.Mvpmitcafe,
 R.string.Mvpcccafe,
 R.string.Mvpprcafe,
 R.string.Mvpwvcafe,
 R.string.BarT, R.string.BarT, R.string.BarT,
 R.string.MvpBBO};
 
 /**
  * By ordinal: PRIME and BARTINDI are individual; AMERICANWHIST, THURNER and BARTTEAMS are teams;
  * each UNCATEGORIZED entry matches its suffix; all others are pairs.
  */
 private static final PlayingUnitType[] playingUnits = {
  PlayingUnitType.PAIRTYPE,PlayingUnitType.INDIVIDUALTYPE,PlayingUnitType.TEAMTYPE,
  PlayingUnitType.PAIRTYPE,PlayingUnitType.PAIRTYPE,PlayingUnitType.PAIRTYPE,PlayingUnitType.PAIRTYPE,PlayingUnitType.PAIRTYPE,PlayingUnitType.PAIRTYPE,PlayingUnitType.PAIRTYPE,
  PlayingUnitType.PAIRTYPE,PlayingUnitType.PAIRTYPE,PlayingUnitType.PAIRTYPE,PlayingUnitType.PAIRTYPE,PlayingUnitType.PAIRTYPE,PlayingUnitType.PAIRTYPE,PlayingUnitType.PAIRTYPE,
  PlayingUnitType.PAIRTYPE,PlayingUnitType.PAIRTYPE,PlayingUnitType.PAIRTYPE,PlayingUnitType.PAIRTYPE,PlayingUnitType.PAIRTYPE,PlayingUnitType.PAIRTYPE,
  PlayingUnitType.INDIVIDUALTYPE,PlayingUnitType.TEAMTYPE,
  PlayingUnitType.TEAMTYPE,
  PlayingUnitType.PAIRTYPE,PlayingUnitType.PAIRTYPE,PlayingUnitType.PAIRTYPE,PlayingUnitType.PAIRTYPE,
  PlayingUnitType.INDIVIDUALTYPE, PlayingUnitType.PAIRTYPE, PlayingUnitType.TEAMTYPE,
  PlayingUnitType.PAIRTYPE
};

 public PlayingUnitType getPlayingUnitType ()
 {
  return MovementCategory.playingUnits [this.ordinal()];
 }

 public static ArrayList<MovementCategory> categoriesForPlayingUnitType (PlayingUnitType type)
 {
  ArrayList<MovementCategory> result = new ArrayList<MovementCategory> ();
  for (MovementCategory cat : MovementCategory.values() )
  {
   // Identity comparison is enough for enum constants; the list keeps declaration order and is
   // empty for a null type.
   if (cat.getPlayingUnitType() == type) result.add(cat);
  }
  return result;
 }
 
 public int getNameResId ()
 {
  return nameids[this.ordinal()];
 }
 
 public static MovementCategory fromNameResId (int id)
 {
  int i = 0;
  for (int nid : nameids)
  {
   // Shared ids resolve to the first constant holding them: R.string.Any gives UNCATEGORIZEDPAIRS
   // and R.string.BarT gives BARTINDI.
   if (nid == id) return MovementCategory.values()[i];
   i++;
  }
  // Null when the id is not in the table.
  return null;
 }
 
	}
