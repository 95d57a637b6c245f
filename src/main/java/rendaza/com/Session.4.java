package rendaza.com;
import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.Seat;

import java.util.Arrays;

public class Session
{
    public int[][][] info;
    public PlayingUnitType playingUnit;
    public boolean boolOddPair;
    public int missingPair;
    public int numberOfWinners;
    public int maxWinnerGroupSize;
    public int[] winnerGroupsForPlayers;
    public int[] minPairForWinnerGroups;
    public int[] maxPairForWinnerGroups;
    public int[][] playersForWinnerGroups;
    public int[] minPersonForWinnerGroups;
    public int[] maxPersonForWinnerGroups;
    public int oddPersonsCount;
    public int missingPerson1;
    public int missingPerson2;
    public int missingPerson3;
    public int boardOffset;
    public int infoOffset;

    public int numberOfPairs;
    public int numberOfBoards;
    public int numberOfRounds;
    public int numberOfTables;
    public int numberOfPersons;

    /**
     * Assigns each pair to a winner group, where pairs that play the same board in the same
     * direction end in the same group. It fills the per-group member lists and the min/max bounds.
     * Team sessions always get a single group holding every pair, and individual sessions are
     * delegated to the person-based variant. It throws "winnergroupcontradiction" when the
     * movement forces one pair into two groups.
     */
    public void populateWinnerGroupInfo () throws Exception
    {
        if (playingUnit == PlayingUnitType.INDIVIDUALTYPE)
        {individualMovementPopulateWinnerGroupInfo();return;}
        if (playingUnit == PlayingUnitType.TEAMTYPE)
        {
            numberOfWinners=1;
            winnerGroupsForPlayers = new int[numberOfPairs];
            for(int i=0;i<numberOfPairs;i++) winnerGroupsForPlayers[i]=0;
            playersForWinnerGroups = new int[numberOfWinners][numberOfPairs];
            for (int i=0;i<numberOfPairs;i++) playersForWinnerGroups[0][i]=i;
            minPairForWinnerGroups = new int[]{0};
            maxPairForWinnerGroups = new int[]{numberOfPairs-1};
            minPersonForWinnerGroups = new int[]{0};
            maxPersonForWinnerGroups =new int[]{numberOfPersons-1};
            maxWinnerGroupSize=numberOfPairs;
            return;
        }
        winnerGroupsForPlayers = new int[numberOfPairs];
        numberOfWinners=0;
        Boolean []pairAssignedToGroup = new Boolean[numberOfPairs];
        Arrays.fill(pairAssignedToGroup, false);
        Arrays.fill(winnerGroupsForPlayers,-1);

        int groupNumber=0;
        // The seed is the first entry of round 1, table 0, when that entry exists; otherwise pair
        // 0 is the seed. Either way, the seed pair gets group 0.
        if ((info.length>=2) && (info[1].length>=1) && (info[1][0].length>=1))
        {
            winnerGroupsForPlayers[info[1][0][0]]=groupNumber;
        }
        else
        {
            winnerGroupsForPlayers[0]=groupNumber;
        }
        // Spread group numbers over pairs sharing a board direction until every pair has a group
        int recentlyAdded=1;
        do
        {
            int formerRecentlyAdded=recentlyAdded;
            for (int i=0;i<numberOfBoards;i++)
            {
                int []pairs=getPairsForBoardAndAxis(i,Axis.NORTHSOUTH);
                int wg=-1;
                for (int j=0;j<pairs.length;j++)
                    if(winnerGroupsForPlayers[pairs[j]]!=-1)
                    {wg=winnerGroupsForPlayers[pairs[j]];break;}

                if (wg!=-1)
                {
                    for (int j=0;j<pairs.length;j++)
                    {
                        if (winnerGroupsForPlayers[pairs[j]]==-1)
                        {
                            winnerGroupsForPlayers[pairs[j]]=wg;
                            recentlyAdded++;
                        }
                        else if (winnerGroupsForPlayers[pairs[j]]!=wg)
                            throw new Exception ("winnergroupcontradiction");
                    }
                }
                pairs=getPairsForBoardAndAxis(i,Axis.EASTWEST);
                wg=-1;
                for (int j=0;j<pairs.length;j++)
                    if(winnerGroupsForPlayers[pairs[j]]!=-1)
                    {wg=winnerGroupsForPlayers[pairs[j]];break;}
                if (wg!=-1)
                {
                    for (int j=0;j<pairs.length;j++)
                    {
                        if (winnerGroupsForPlayers[pairs[j]]==-1)
                        {
                            winnerGroupsForPlayers[pairs[j]]=wg;
                            recentlyAdded++;
                        }
                        else if (winnerGroupsForPlayers[pairs[j]]!=wg)
                            throw new Exception ("winnergroupcontradiction");
                    }
                }

            }

            // No new pair was reached in this pass, so the known groups cannot spread further. The
            // first unassigned pair then starts a fresh group, numbered by the pre-incremented
            // numberOfWinners. With a seed group 0 and two isolated sets, the extra groups become
            // 1 and 2.
            if (formerRecentlyAdded==recentlyAdded)
            {
                for (int i=0;i<numberOfPairs;i++)
                {
                    if (winnerGroupsForPlayers[i]==-1)
                    {
                        winnerGroupsForPlayers[i]=++numberOfWinners;
                        recentlyAdded++;
                        break;
                    }
                }
            }

        }
        while (recentlyAdded<=numberOfPairs-1);

        // Group numbers run from 0 to numberOfWinners, so one is added to turn the highest number
        // into a count. For example, groups 0, 1 and 2 give numberOfWinners = 3.
        numberOfWinners++;
        playersForWinnerGroups=new int[numberOfWinners][];
        minPairForWinnerGroups = new int[numberOfWinners];
        maxPairForWinnerGroups = new int[numberOfWinners];
        // 10000 is the starting minimum, so any pair index below it replaces it. Indices at or
        // above 10000 would leave it unchanged.
        Arrays.fill(minPairForWinnerGroups,10000);
        Arrays.fill(maxPairForWinnerGroups,0);
        maxWinnerGroupSize =0;
        for(int i=0;i<numberOfWinners;i++)
        {
            int c=0;
            for (int j=0;j<numberOfPairs;j++)
                if (winnerGroupsForPlayers[j]==i) c++;
            playersForWinnerGroups[i]=new int[c];
            c=0;
            for (int j=0;j<numberOfPairs;j++)
                if (winnerGroupsForPlayers[j]==i)
                {
                    playersForWinnerGroups[i][c++]=j;
                    if (j<minPairForWinnerGroups[i]) minPairForWinnerGroups[i]=j;
                    if (j>maxPairForWinnerGroups[i]) maxPairForWinnerGroups[i]=j;
                }
            // The group size is the span from the lowest to the highest member, not the member
            // count. Members 2, 5 and 9 give a size of 8.
            if ((maxPairForWinnerGroups[i]-minPairForWinnerGroups[i]+1)>maxWinnerGroupSize)
                maxWinnerGroupSize =maxPairForWinnerGroups[i]-minPairForWinnerGroups[i]+1;
        }
    }

    /**
     * Finds where a person first sits. A seat at round 0 returns that table and seat. Otherwise,
     * persons first seen in later rounds are numbered 1, 2, 3, ... in order of appearance, and
     * that number picks the seat at the virtual table numberOfTables. Returns null if the person
     * never appears.
     */
    public PersonPosition getInitialLocationOfPerson(int person)
    {
        boolean []found = new boolean[numberOfPersons];
        Arrays.fill(found,false);
        for (int t=0;t<numberOfTables;t++)
        {
            if (info[0][t][0]==person) return new PersonPosition(t,Seat.NORTH);
            if (info[0][t][1]==person) return new PersonPosition(t,Seat.SOUTH);
            if (info[0][t][2]==person) return new PersonPosition(t,Seat.EAST);
            if (info[0][t][3]==person) return new PersonPosition(t,Seat.WEST);
            found[info[0][t][0]]=true;
            found[info[0][t][1]]=true;
            found[info[0][t][2]]=true;
            found[info[0][t][3]]=true;
        }
        int k=1;
        for (int r=1;r<numberOfRounds;r++)
        {
            for (int t=0;t<numberOfTables;t++)
            {
                for (int s=0;s<4;s++)
                {
                    int potentialFound=info[r][t][s];
                    // Only k of 1 to 3 map to N, S and E; every later arrival maps to WEST.
                    if (potentialFound==person) return new PersonPosition(numberOfTables,k==1?Seat.NORTH:k==2?Seat.SOUTH:k==3?Seat.EAST:Seat.WEST);
                    if (!found[potentialFound])
                    {
                        found[potentialFound]=true;
                        k++;
                    }
                }
            }
        }
        return null;
    }


    /**
     * This is the pair version of the person lookup above. Pairs not seated in round 0 go to table
     * numberOfTables, where the first newcomer is NORTHSOUTH and all others are EASTWEST.
     */
    public PairPosition getInitialLocationOfPair(int pair)
    {
        boolean []found = new boolean[numberOfPairs];
        Arrays.fill(found,false);
        for (int t=0;t<numberOfTables;t++)
        {
            if (info[0][t][0]==pair) return new PairPosition(t,Axis.NORTHSOUTH);
            if (info[0][t][1]==pair) return new PairPosition(t,Axis.EASTWEST);
            found[info[0][t][0]]=true;
            found[info[0][t][1]]=true;
        }
        int k=1;
        for (int r=1;r<numberOfRounds;r++)
        {
            for (int t=0;t<numberOfTables;t++)
            {
                for (int s=0;s<2;s++)
                {
                    int potentialFound=info[r][t][s];
                    if (potentialFound==pair) return new PairPosition(numberOfTables,k==1?Axis.NORTHSOUTH:Axis.EASTWEST);
                    if (!found[potentialFound])
                    {
                        found[potentialFound]=true;
                        k++;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same flooding as populateWinnerGroupInfo, but over persons. Persons sharing a board on the
     * same axis are tied together, and person 0 always seeds group 0.
     */
    public void individualMovementPopulateWinnerGroupInfo() throws Exception
    {
        winnerGroupsForPlayers = new int[numberOfPersons];
        numberOfWinners=0;
        Boolean []pairAssignedToGroup = new Boolean[numberOfPersons];
        Arrays.fill(pairAssignedToGroup, false);
        Arrays.fill(winnerGroupsForPlayers,-1);

        int groupNumber=0;
        winnerGroupsForPlayers[0]=groupNumber;
        int recentlyAdded=1;
        do
        {
            int formerRecentlyAdded=recentlyAdded;
            for (int i=0;i<numberOfBoards;i++)
            {
                int []persons=getPersonsForBoardAndAxis(i,Axis.NORTHSOUTH);
                int wg=-1;
                for (int j=0;j<persons.length;j++)
                    if(winnerGroupsForPlayers[persons[j]]!=-1)
                    {wg=winnerGroupsForPlayers[persons[j]];break;}
                if (wg!=-1)
                {
                    for (int j=0;j<persons.length;j++)
                    {
                        if (winnerGroupsForPlayers[persons[j]]==-1)
                        {
                            winnerGroupsForPlayers[persons[j]]=wg;
                            recentlyAdded++;
                        }
                        else if (winnerGroupsForPlayers[persons[j]]!=wg)
                            throw new Exception ("winnergroupcontradiction");
                    }
                }

                persons=getPersonsForBoardAndAxis(i,Axis.EASTWEST);
                wg=-1;
                for (int j=0;j<persons.length;j++)
                    if(winnerGroupsForPlayers[persons[j]]!=-1)
                    {wg=winnerGroupsForPlayers[persons[j]];break;}
                if (wg!=-1)
                {
                    for (int j=0;j<persons.length;j++)
                    {
                        if (winnerGroupsForPlayers[persons[j]]==-1)
                        {
                            winnerGroupsForPlayers[persons[j]]=wg;
                            recentlyAdded++;
                        }
                        else if (winnerGroupsForPlayers[persons[j]]!=wg)
                            throw new Exception ("winnergroupcontradiction");
                    }
                }

            }

            if (formerRecentlyAdded==recentlyAdded)
            {
                for (int i=0;i<numberOfPersons;i++)
                {
                    if (winnerGroupsForPlayers[i]==-1)
                    {
                        winnerGroupsForPlayers[i]=++numberOfWinners;
                        recentlyAdded++;
                        break;
                    }
                }
            }

        }
        while (recentlyAdded<=numberOfPersons-1);

        numberOfWinners++;
        playersForWinnerGroups=new int[numberOfWinners][];
        minPersonForWinnerGroups = new int[numberOfWinners];
        maxPersonForWinnerGroups = new int[numberOfWinners];
        Arrays.fill(minPersonForWinnerGroups,10000);
        Arrays.fill(maxPersonForWinnerGroups,0);
        maxWinnerGroupSize =0;
        for(int i=0;i<numberOfWinners;i++)
        {
            int c=0;
            for (int j=0;j<numberOfPersons;j++)
                if (winnerGroupsForPlayers[j]==i) c++;
            playersForWinnerGroups[i]=new int[c];
            c=0;
            for (int j=0;j<numberOfPersons;j++)
                if (winnerGroupsForPlayers[j]==i)
                {
                    playersForWinnerGroups[i][c++]=j;
                    if (j<minPersonForWinnerGroups[i]) minPersonForWinnerGroups[i]=j;
                    if (j>maxPersonForWinnerGroups[i]) maxPersonForWinnerGroups[i]=j;
                }
            if ((maxPersonForWinnerGroups[i]-minPersonForWinnerGroups[i]+1)>maxWinnerGroupSize)
                maxWinnerGroupSize =maxPersonForWinnerGroups[i]-minPersonForWinnerGroups[i]+1;
        }
    }

    /**
     * Returns the sorted, distinct pairs that play the given board in the given direction in any
     * round. It relies on Axis ordinals 0 and 1 being the NS and EW slots of a table row. Board
     * numbers in the rows are shifted by boardOffset, and boards are read starting at column
     * infoOffset.
     */
    public int[] getPairsForBoardAndAxis(int boardNumber, Axis direction)
    {
        int axisInt = direction.ordinal();
        Boolean []pairsFound = new Boolean[numberOfPairs];
        int uniquePairsFound=0;
        Arrays.fill(pairsFound, false);
        for (int[][] round : info)
            for (int[] table : round)
                if (table != null)
                    for (int l=infoOffset;l<table.length;l++)
                        if ((table[l]==boardNumber+boardOffset) && (!pairsFound[table[axisInt]]))
                        {
                            pairsFound[table[axisInt]] = true;
                            uniquePairsFound++;
                        }
        int []nsp = new int[uniquePairsFound];
        int off = 0;
        for (int l = 0; l < numberOfPairs; l++)
            if (pairsFound[l]) nsp[off++] = l;
        return nsp;
    }

    /**
     * Person version of the lookup above. Seats 0 and 1 form NS and seats 2 and 3 form EW, and
     * boards always start at column 4. The result is sorted and has no duplicates.
     */
    public int[] getPersonsForBoardAndAxis(int boardNumber, Axis direction)
    {
        Boolean []personsFound = new Boolean[numberOfPersons];
        int uniquePersonsFound=0;
        Arrays.fill(personsFound, false);
        int firstSeat=direction==Axis.NORTHSOUTH?0:2;
        int secondSeat=direction==Axis.NORTHSOUTH?1:3;
        for (int[][] round : info)
            for (int[] table : round)
                if (table != null)
                    for (int l=4;l<table.length;l++)
                        if ((table[l]==boardNumber+boardOffset))
                        {
                            if (!personsFound[table[firstSeat]])
                            {
                                personsFound[table[firstSeat]] = true;
                                uniquePersonsFound++;
                            }
                            if (!personsFound[table[secondSeat]])
                            {
                                personsFound[table[secondSeat]] = true;
                                uniquePersonsFound++;
                            }
                        }
        int []nsp = new int[uniquePersonsFound];
        int off = 0;
        for (int l = 0; l < numberOfPersons; l++)
            if (personsFound[l]) nsp[off++] = l;
        return nsp;
    }

    /**
     * Two tables playing two rounds. Each row holds the NS pair and EW pair, then the board
     * numbers.
     */
    static Session getToyMovement ()
    {
        Session ret = new Session();
        ret.info = new int[][][]
        {
             {{1,11,0,1},{2,12,2,3}},
             {{1,12,4,5},{2,11,6,7}}
        };
        ret.numberOfBoards=8;
        ret.numberOfRounds=2;
        ret.numberOfTables=2;
        ret.populateParameters ();
        return ret;
    }

    /**
     * Counts the board results a movement should produce. Each row contributes its number of board
     * columns, which is the row length minus 2 for pairs and minus 4 for individuals. Rows with a
     * negative seat are skipped. Rows containing the sit-out pair, or any of up to oddPersonsCount
     * missing persons, are skipped too.
     */
    public int getTotalNumberOfResults()
    {
        if (playingUnit!= PlayingUnitType.INDIVIDUALTYPE)
        {
            int c=0;
            for (int[][] rotation: info)
                for (int [] round: rotation)
                {
                    if ((round==null) || (round[0]<0) || (round[1]<0)) continue;
                    if (boolOddPair && (round[0]==missingPair || round[1]==missingPair)) continue;
                    c+=round.length-2;
                }
            return c;
        }
        else
        {
            int c=0;
            for (int[][] rotation: info)
                for (int [] round: rotation)
                {
                    if ((round==null) || (round[0]<0) || (round[1]<0) || (round[2]<0) || (round[3]<0))
                        continue;
                    if (
                        (oddPersonsCount > 0) &&
                          (
                              round[0]==missingPerson1 || round[1]==missingPerson1 ||
                              round[2]==missingPerson1 || round[3]==missingPerson1 )
                     ) continue;
                    if (
                        (oddPersonsCount > 1) &&
                          (
                            round[0]==missingPerson2 || round[1]==missingPerson2 ||
                            round[2]==missingPerson2 || round[3]==missingPerson2
                          )
                       ) continue;
                    if (
                        (oddPersonsCount > 2) &&
                         (
                            round[0]==missingPerson3 || round[1]==missingPerson3 ||
                            round[2]==missingPerson3 || round[3]==missingPerson3
                          )
                       ) continue;
                    c+=round.length-4;
                }
            return c;
        }
    }

    /**
     * Returns an empty PairPosition when the pair sits out, is not found, or faces the missing
     * pair. Otherwise the position gives the table index and the pair's direction.
     */
    public PairPosition getLocationForPairInRound(int round, int pair)
    {
        if (boolOddPair && (pair==missingPair)) return new PairPosition();
        int table=0;
        for (int[] tab : info[round])
        {
            if (tab != null)
            {
                if (tab[0] == pair)
                    return (boolOddPair && (tab[1]==missingPair))?new PairPosition():new PairPosition(table, Axis.NORTHSOUTH);
                if (tab[1] == pair)
                    return (boolOddPair && (tab[0]==missingPair))?new PairPosition():new PairPosition(table, Axis.EASTWEST);
            }
            table++;
        }
        return new PairPosition();
    }

    /**
     * Finds the table where the missing pair is placed in this round. The direction returned is
     * the side the real opponent occupies, which is the opposite of the missing pair's own slot.
     */
    public PairPosition getLocationForSitOutPairInRound(int round)
    {
        if (!boolOddPair) return new PairPosition();
        int table=0;
        for (int[] tab : info[round])
        {
            if (tab != null)
            {
                if (tab[1] == missingPair)
                    return new PairPosition(table,Axis.NORTHSOUTH);
                if (tab[0] == missingPair)
                    return new PairPosition(table, Axis.EASTWEST);
            }
            table++;
        }
        return new PairPosition();
    }

    /**
     * Returns the real pair seated against the missing pair in this round. Returns -1 when there
     * is no odd pair, the round is out of range, or no row matches.
     */
    public int getSitOutPairInRound(int round)
    {
        if ((info!=null) && (info.length>round))
        {
            if (boolOddPair)
            {
                for (int[] tab : info[round])
                {
                    if (tab == null) continue;
                    if (tab[1] == missingPair)
                        return tab[0];
                    if (tab[0] == missingPair)
                        return tab[1];
                }
            }
        }
        return -1;
    }

}
