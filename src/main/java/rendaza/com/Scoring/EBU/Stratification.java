/*
 * Builds a StratificationInfo for a session: each unit's highest stratum index, cumulative unit
 * counts per winner group and stratum, and the number of strata in use per group, as read by the
 * masterpoint ranking. Returns null when the tournament or its session is null.
 */
package rendaza.com.Scoring.EBU;

import com.synetro.bridgecore.Enum.PlayingUnitType;

import rendaza.com.Session;
import rendaza.com.Stratification.StratificationInfo;
import rendaza.com.Tournament;

public class Stratification
{
    public static StratificationInfo getStratificationInfoFromTournament(Tournament t)
    {
        StratificationInfo si = null;
        if( t != null && t.session != null )
        {
            Session s = t.session;
            int nk = s.numberOfWinners;
            // Units are tables by default (teams), pairs for pair events and persons for
            // individual events; this count sizes the per-unit array.
            int ng = s.numberOfTables; // number of playing units
            switch (s.playingUnit)
            {
                case PAIRTYPE:
                    ng = s.numberOfPairs;
                    // bei ungerader Anzahl von Paaren muss leeres Paar beachtet werden.
                    break;
                case TEAMTYPE:
                    break;
                case INDIVIDUALTYPE:
                    ng = s.numberOfPersons;
                    break;
            }
            si = new StratificationInfo();
            si.numberOfStrataForWinnerGroups = new int[nk];
            // Dimensions numberOfWinnerGroups, strata A to E
            si.playingUnitCountInStrataInWinnerGroups = new int[nk][5];
            si.maxStratumIntsForPlayingUnits = new int[ng];
            // default value -1
            si.maxStratumInt = -1;
            String[] strats = s.getStrataForPlayingUnitType(s.playingUnit);
            // The missing pair of an odd pair field is skipped; it adds to no count and keeps the
            // array's default 0.
            for (int i = 0; i < ng; ++i)
            {
                int igrp = -1; // 0 -> A, 1->B, 2->C, 3->D, 4->E
                // the missing pair is excluded
                if (!(t.session.playingUnit == PlayingUnitType.PAIRTYPE && t.session.boolOddPair && i == t.session.missingPair))
                {
                    char stName = 'A';
                    // A blank or absent stratum name, or any first letter outside A to E, puts the
                    // unit in A.
                    if ((strats != null) && (strats.length > i) && (strats[i].equals("") == false))
                    {
                        stName = strats[i].toUpperCase().charAt(0);
                    }
                    if (stName >= 'A' && stName <= 'E')
                    {
                        igrp = stName - 'A';
                    }
                    else
                    {
                        stName = 'A';
                        igrp = 0;
                    }
                    // Counts are cumulative: a unit in C is added to the A, B and C counts of its
                    // winner group, matching the rule that it competes in every stratum up to its
                    // own. winnerGroupsForPlayers needs an entry from 0 to numberOfWinners-1 for
                    // each unit.
                    for (char namesToCount = stName; namesToCount >= 'A'; --namesToCount)
                    {
                        si.playingUnitCountInStrataInWinnerGroups[s.winnerGroupsForPlayers[i]][namesToCount - 'A']++;
                    }
                    si.maxStratumIntsForPlayingUnits[i] = igrp;
                    if (igrp > si.maxStratumInt)
                    {
                        si.maxStratumInt = igrp;
                    }
                }
            }
            // Trims empty strata from E downward, so the result is the highest stratum holding a
            // unit plus one, or 0 for an empty group. Example: units only in A and C make the A, B
            // and C counts non-zero and D and E zero, giving 3.
            for (int i = 0; i < s.numberOfWinners; ++i)
            {
                si.numberOfStrataForWinnerGroups[i] = 5;
                while (si.numberOfStrataForWinnerGroups[i] >= 1 && si.playingUnitCountInStrataInWinnerGroups[i][si.numberOfStrataForWinnerGroups[i] - 1] <= 0)
                {
                    --si.numberOfStrataForWinnerGroups[i];
                }
            }
        }
        return si;
    }
}
