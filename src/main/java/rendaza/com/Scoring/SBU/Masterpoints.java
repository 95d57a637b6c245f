/*
 * Builds a table of masterpoint awards for pair, team or individual events from mtps and mbds,
 * then scales every award by a factor taken from the scale argument. Each event type fills a
 * descending ladder of fixed steps and copies its lowest entries, roughly one per three mtps up to
 * the ladder length. Events below the mtps or mbds threshold get an empty row. Team events reuse
 * the multi-pair ladder through a recursive call.
 */
package rendaza.com.Scoring.SBU;

import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.SBUMPScale;

public class Masterpoints {
    
    public static int[][] getBlackRedMasterPoints(PlayingUnitType scoringtype, int mnpind, int mtps, int mbds, SBUMPScale scale) {
        int[][] bmppts = new int[2][];
        int mmx = 1;
        int mmy = 1;
        int[] tmpv;
        
        // All points must be scaled.
        if (scale == SBUMPScale.AREASCALE) {
            mmx = 3;
            mmy = 2;
        } else if (scale == SBUMPScale.DISTRICTSCALE){
            mmx = 2;
        } else if (scale == SBUMPScale.NATIONALSCALE){
            mmx = 4;
        }
        
        
        switch (scoringtype) {
            case PAIRTYPE:
                if (mnpind > 1) {
                    // This case requires mtps of at least 3 and mbds of at least 20; for example,
                    // mtps 7 gives img (7+2)/3 = 3 and the row 30, 20, 10.
                    if (mtps >= 3 && mbds >=20) {
                        tmpv = new int[10];
                        int ix = 0;
                        int mpv = 100;
                        while (ix <= 9) {
                            tmpv[ix++] = mpv;
                            mpv -= 10;
                        }
                        int img = Math.min((mtps + 2) / 3, 10);
                        bmppts[0] = new int[img];
                        System.arraycopy(tmpv, 10 - img, bmppts[0], 0, img);
                    } else bmppts[0] = new int[0];
                } else {
                    // The ladder here runs 96, 90, ... 6 in 16 steps; mtps 6 gives img (6+2)/3 = 2
                    // and the row 12, 6.
                    if (mtps >= 6 && mbds >= 20) {
                        tmpv = new int[16];
                        int ix = 0;
                        int mpv = 96;
                        while (ix <= 15) {
                            tmpv[ix++] = mpv;
                            mpv -= 6;
                        }
                        int img = Math.min((mtps + 2) / 3, 16);
                        if (mtps < 6) img = 1;
                        bmppts[0] = new int[img];
                        System.arraycopy(tmpv, 16 - img, bmppts[0], 0, img);
                    } else bmppts[0] = new int[0];
                }
                for (int ix=0; ix<bmppts[0].length; ix++) {
                    bmppts[0][ix] = (bmppts[0][ix] * mmx)/mmy;
                }
                break;
            case TEAMTYPE:
                return getBlackRedMasterPoints(PlayingUnitType.PAIRTYPE, 2, mtps, mbds, scale);
            case INDIVIDUALTYPE:
                // The ladder here runs 48, 45, ... 6 in 15 steps; mtps 8 gives img (8-1)/3 = 2 and
                // the row 9, 6.
                if (mtps >= 8 && mbds >= 20) {
                    tmpv = new int [15];
                    int ix = 0;
                    int mpv = 48;
                    while (ix <= 14) {
                        tmpv[ix++] = mpv;
                        mpv -= 3;
                    }
                    int img = Math.min((mtps - 1)/3, 15);
                    if (mtps < 8) img = 1;
                    bmppts[0] = new int[img];
                    System.arraycopy(tmpv, 15 - img, bmppts[0], 0, img);
                } else bmppts[0] =  new int[0];
                for (int ix=0; ix<bmppts[0].length; ix++) {
                    // The multiply comes before the integer divide, so under the area scale 10
                    // becomes 15 but 9 becomes 27/2 = 13, losing the half.
                    bmppts[0][ix] = (bmppts[0][ix] * mmx)/mmy;
                }
                break;
        }
        return bmppts;
    }

}
