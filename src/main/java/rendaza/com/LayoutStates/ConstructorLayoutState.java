/*
 * Holds the settings of a movement being built for a game session, works out which movements fit
 * the current table and board counts, and writes the settings out as XML. The main constructor
 * copies the playing unit, table counts and move hint from a CreateGameLayoutState. sanitise then
 * clamps or clears fields so that they agree with the lists from the getCompatible methods, and it
 * builds the Cafe movement name. Most derived values come from getTablesRoundedUp and
 * getNumberOfRoundsAvailable, which rests on getBpr, so they give -1 while a needed count is still
 * negative. XMLElementString fills only the child element chosen by moveHintInt and leaves the
 * other two as empty tags.
 */
package rendaza.com.LayoutStates;

import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.MoveDirection;
import com.synetro.bridgecore.Enum.MovementCategory;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.core.xml.XMLSerializedObject;

import rendaza.com.BrianActivity;
import rendaza.com.PairPosition;
import rendaza.com.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.w3c.dom.Element;

/**
 * XMLName supplies the tag used both in the constructor's seed string and in both ends of the
 * element built by XMLElementString.
 */
public class ConstructorLayoutState extends XMLSerializedObject {
    //Parameters
    public int moveHintInt = 0,     //1=Howell, 2=Mitchell, 3=Cafe
               tablesInt = 2, remainderInt = 0;
    public boolean boolGenVisible = true, boolMitchellVisible = true, boolHowellVisible = true, boolCafeVisible = true;

    //Howell, Mitchell, Cafe, Barometer
    public String movementName = "";
    /**
     * movementId holds a string resource id naming the chosen movement. It is -1 when there is
     * none, and sanitise sets it to -2 for a Cafe that has a circuit size but no single matching
     * movement.
     */
    public int movementId = -1, numberOfRoundsOrCafeStops = -1, numberOfBoardsPlayed = -1, numberOfBoardsInPlay = -1,

    //Solves subType of type Howell.
    howellTypeInt = -1,

    //Solves names of movements in type Howell.
    howellNamingInt = 0,
    //Solves subType of type Mitchell.
    mitchellTypeInt = -1,
    //Solves skip round index for type Mitchell.
    mitchellSkipRoundIndex = -1,
    mitchellBaseHesitationTableIndex = -1;
    public String mitchellHesitationTablesString = "";
    public int mitchellRelayTableIndex = -1,
    cafeCircuitSize = -1,
    //Solves opponentsPerStop for type Cafe.
    cafeNumberOfOpponentsPerStop = 1,
    //Solves nspairs for type Cafe.
    cafeNumberOfStationaryPairs = 0;
    //North-South movement direction for type Cafe.
    public MoveDirection cafeNSMoveDirection = MoveDirection.DOWN;
    /**
     * sanitise forces this to true for Mvpprcafe; XMLElementString writes it as y or n.
     */
    public boolean boolCafeFrugal = false;
    //Colour change round for type Cafe.
    public int cafeColourChangeRound = -1;
    //Solves the number of sections in the movement.
    public int numberOfSections = -1;

    //=-1 (no single opponent venue)
    public int cafeSingleOpponentVenue = -1;

    //Arrow switches, barometer, teaching
    public int arrowSwitchInt = 0,
    barometerOrTeachingInt = -2;

    //Embedded objects
    public CreateGameLayoutState createState;

    //Non-parameter things
    public PlayingUnitType playingUnit;

    /**
     * The playing unit decides which of the three move hints in cgls is copied, so the
     * compatibility lists later follow that unit.
     */
    public ConstructorLayoutState(BrianActivity ba, CreateGameLayoutState cgls) {
        // Seeds the serialised object with an empty element carrying the same tag name that
        // XMLName returns.
        super("<constructorlayoutstate />");
        createState = cgls;
        playingUnit = cgls.playingUnit;
        tablesInt = cgls.fullTablesInt;
        remainderInt = cgls.remainderInt;
        // default covers teams and any other unit type that is neither individual nor pair.
        switch(playingUnit) {
            case INDIVIDUALTYPE: moveHintInt = cgls.moveHintForIndi;
                break;
            case PAIRTYPE: moveHintInt = cgls.moveHintForPairs;
                break;
            default: moveHintInt = cgls.moveHintForTeams;
        }
    }

    @SuppressWarnings("unused")
	public ConstructorLayoutState(InputStream is) {
        super(is);
    }

    @SuppressWarnings("unused")
	public ConstructorLayoutState(String xmln) {
        super(xmln);
    }

    public ConstructorLayoutState(Element el) {super(el);}

    @Override
    public boolean populateWithXMLElement(Element el) {
        return true;
    }

    @Override
    public String XMLName() {
        return "constructorlayoutstate";
    }

    @Override
    public String XMLElementString() {
        //To be returned.
        String ele;

        //To project onto elements.
        MovementCategory movementCategory = MovementCategory.fromNameResId(movementId);
        // When fromNameResId finds no category, for example before a movement is chosen, the type
        // attribute is written as an empty string.
        String movementCategoryName = movementCategory==null ? "" : movementCategory.name();

        String howElement = " <howell />", mitElement = " <mitchell />", cafeElement = " <cafe />";
        // Only the branch matching moveHintInt replaces its placeholder, so a Mitchell state still
        // writes empty howell and cafe tags.
        if (moveHintInt == 1) {
            String statPStr = "";
            // Each position is written as axis ordinal, a dot and table index, so axis ordinal 1
            // at table 3 gives "1.3". A null entry leaves an empty slot between commas.
            for (PairPosition pp : howellStatPos) statPStr += (pp==null ? "" : pp.axis.ordinal() + "." + pp.tableIndex) + ",";
            // The trailing comma is cut with substring; an empty howellStatPos makes statPStr
            // empty, and it is then written as is.
            howElement = String.format(" <howell type=\"%s\" nmi=\"%d\" btbpi=\"%d\">\n  <statpos><![CDATA[%s]]></statpos>\n </howell>", movementCategoryName, howellNamingInt, barometerOrTeachingInt, statPStr.isEmpty() ? statPStr : statPStr.substring(0, statPStr.length() - 1));
        } else if (moveHintInt == 2) {
            // sri, bhi and mrti carry the skip round, base hesitation table and relay table
            // indexes, and btbpi carries barometerOrTeachingInt.
            mitElement = String.format(" <mitchell type=\"%s\" sri=\"%d\" bhi=\"%d\" mrti=\"%d\" btbpi=\"%d\"/>", movementCategoryName, mitchellSkipRoundIndex, mitchellBaseHesitationTableIndex, mitchellRelayTableIndex, barometerOrTeachingInt);
        } else if (moveHintInt == 3) {
            // csz, opst and stct carry circuit size, opponents per stop and stationary pairs; ccr,
            // scct and sov carry colour change round, section count and single opponent venue.
            cafeElement = String.format(" <cafe type=\"%s\" csz=\"%d\" opst=\"%d\" stct=\"%d\" md=\"%s\" fg=\"%s\" ccr=\"%d\" scct=\"%d\" sov=\"%d\" />",
                                        movementCategoryName, cafeCircuitSize, cafeNumberOfOpponentsPerStop, cafeNumberOfStationaryPairs, cafeNSMoveDirection.name(), boolCafeFrugal?"y":"n", cafeColourChangeRound, numberOfSections, cafeSingleOpponentVenue);
        }

        //Element
        ele = String.format("<%s type=\"%d\" pu=\"%d\" ti=\"%d\" ri=\"%d\">\n <gen nrc=\"%d\" nbpd=\"%d\" nbip=\"%d\" aswi=\"%d\" />\n%s\n%s\n%s\n <prnks />\n</%s>", XMLName(), moveHintInt, playingUnit.ordinal(), tablesInt, remainderInt, numberOfRoundsOrCafeStops, numberOfBoardsPlayed, numberOfBoardsInPlay, arrowSwitchInt, howElement, mitElement, cafeElement, XMLName());
        return ele;
    }

    //Lists
    public ArrayList<Integer> getCompatibleMovementIds() {
        // Only pair games get candidates; any other unit, or a move hint outside 1 to 3, yields an
        // empty list.
        if(playingUnit==PlayingUnitType.PAIRTYPE)
            switch(moveHintInt) {
                case 1: return getCompatibleHowellMovementIds();
                case 2: return getCompatibleMitchellMovementIds();
                case 3: return getCompatibleCafeMovementIds();
            }
        return new ArrayList<>();
    }
    /**
     * Each entry comes from getSectionSizeForMovementId, so ids without a rule, or unknown rounds,
     * give -1 in that slot.
     */
    public int[] getSectionSizesForMovementIds(ArrayList<Integer> listN) {
        int[] result = new int[listN.size()];
        Arrays.fill(result, -1);
        for (int i=0; i<listN.size(); i++) result[i] = getSectionSizeForMovementId(listN.get(i));
        return result;
    }
    /**
     * Example: 9 rounds available with Mvphes2mit gives 7, and Mvpexmit also drops two to give 7.
     */
    public int getSectionSizeForMovementId(int iden) {
        int nrounds = getNumberOfRoundsAvailable();
        if (nrounds == -1) return -1;
        switch(iden) {
            case R.string.Mvpexmit:
                return nrounds-2;
            case R.string.Mvpstdmit:
            case R.string.Mvpskmit:
            case R.string.Mvpsrmit:
            case R.string.Mitchell:
            case R.string.Mvp2wv:
                return nrounds;
            case R.string.Mvphesmit:
                return nrounds-1;
            case R.string.Mvphes2mit:
                return nrounds-2;
            case R.string.Mvphes3mit:
                return nrounds-3;
            case R.string.Mvphes4mit:
                return nrounds-4;
            default:
                return -1;

        }
    }
    //Cafe
    public ArrayList<Integer> getCompatibleCafeMovementIds() {
        ArrayList<Integer> result = new ArrayList<>();
        // With cafeCircuitSize still -1, every remainder here is -1 in Java, so the list stays
        // empty. Example: size 12 with 12 tables yields Mvpcccafe and Mvpwvcafe.
        if(cafeCircuitSize%2==1) result.add(R.string.Mvpmitcafe);
        else if(cafeCircuitSize%6==0&&getTablesRoundedUp()>=12)result.add(R.string.Mvpcccafe);
        if(cafeCircuitSize==16) result.add(R.string.Mvpprcafe);
        if(cafeCircuitSize%4==0) result.add(R.string.Mvpwvcafe);

        return result;
    }

    public ArrayList<Integer> getCompatibleCafeCircuitSizes() {
        ArrayList<Integer> result = new ArrayList<>();
        int rRounds = getNumberOfRoundsAvailable(), numberOfTables = getTablesRoundedUp();
        if(rRounds==-1) return result;
        // Candidates must be multiples of the available rounds and no smaller than the stop count.
        // Example: 4 rounds and 4 stops give 4, 8, 12, 16.
        int[] n3 = {2,3,4,5,6,7,8,9,12,16};
        for(int n4 : n3)
            if(n4%rRounds==0&&n4>=numberOfRoundsOrCafeStops) result.add(n4);
        // Only for 6 rounds does the list extend past 16, in steps of six up to the rounded table
        // count, for example 18 and 24 with 24 tables.
        if(rRounds==6) for(int n5=18; n5<=numberOfTables; n5+=6) if(n5%rRounds==0&&n5>=numberOfRoundsOrCafeStops) result.add(n5);
        return result;
    }

    public ArrayList<Integer> getCompatibleOpponentsPerStop() {
        ArrayList<Integer> result = new ArrayList<>();
        // movementId must already be set, so sanitise calls this after it settles the movement.
        if(movementId==R.string.Mvpprcafe) {    //Prague mode
            result.add(2);
        }
        else if(movementId>0) {     //Mode is known.
            int ppr = getBoardsPerStop(), numberOfTables = getTablesRoundedUp();
            if(ppr<=0) return result;
            // Example: circuit size 4, 12 tables and 6 boards per stop allow 1, 2 and 3 opponents,
            // since 4×3 fits but 4×4 does not.
            for(int n5=1; n5<=ppr; n5++) {
                if(cafeCircuitSize*n5<=numberOfTables) result.add(n5);
            }
        }
        return result;
    }

    //Howell
    public ArrayList<Integer> getCompatibleHowellMovementIds() {
        ArrayList<Integer> result = new ArrayList<>();
        if(numberOfBoardsInPlay<=0||numberOfRoundsOrCafeStops<=0)
            return result;

        // nboard is twice the rounded table count less one. Example: 8 tables give 15, so 15
        // rounds list Mvphowell and 6 to 14 rounds list Mvptqhowell.
        int nboard = getTablesRoundedUp()*2-1, nround = getNumberOfRoundsAvailable();
        if(numberOfRoundsOrCafeStops>nround)
            return result;

		//Find compounds.
        for(int hboard, hround, rostlc, hbstep=2; true; hbstep++) {
            // Both values are odd and shrink as hbstep grows. With nboard 15, hbstep 2 gives
            // hboard 7 and hround 5, and hbstep 3 gives 5 and 3. The loop stops once 2×hbstep
            // exceeds nboard, because hboard then falls to 1.
            hboard = 2*(nboard/(2*hbstep) + 1) - 1;
            hround = 2*(nboard/(2*(hbstep+1)) + 1) - 1;
            rostlc = hround + 1;

            if(hboard<3) break;
            if(nround == hboard) {
                // Checks how far hbstep blocks of hboard+1 overshoot nboard+1. For 15 and hbstep
                // 2, (2×8−16)/2 is 0, which is within 1, so Mvpdblhowell is listed.
                if((hbstep*(hboard+1)-(nboard+1))/2<=hbstep/2)
                    switch(hbstep) {
                        case 2:result.add(R.string.Mvpdblhowell);break;
                        case 3:result.add(R.string.Mvptplhowell);break;
                        default:result.add(R.string.Mvpmplhowell);
                    }
            }
            else
                if(nround<hboard&&nround>=rostlc)
                    switch(hbstep) {
                        case 2:result.add(R.string.Mvpdbltqhowell);break;
                        case 3:result.add(R.string.Mvptpltqhowell);break;
                        default:result.add(R.string.Mvpmpltqhowell);
                    }
        }

        //Find simples.
        if(nround==nboard) result.add(R.string.Mvphowell);
        else if(nround<nboard&&nboard-nround<getTablesRoundedUp()+2) result.add(R.string.Mvptqhowell);

        return result;
    }

    //Mitchell
    public ArrayList<Integer> getCompatibleMitchellMovementIds() {
        ArrayList<Integer> result = new ArrayList<>();
        int nh, nhal, nrarap;
        // Plain Mitchell types need the tables to split evenly by the rounds; odd rounds give the
        // standard form, and even rounds give the skip and relay-style pair.
        if (getTablesRoundedUp()%getNumberOfRoundsAvailable()==0) {
            if (getNumberOfRoundsAvailable()%2==1) result.add(R.string.Mvpstdmit);
            else {
                result.add(R.string.Mvpsrmit); result.add(R.string.Mvpskmit);
                if (getNumberOfRoundsAvailable()%4==0) result.add(R.string.Mvp2wv);
            }
        }

        //Mitchell hesitation.
        nh = getNumberOfRoundsAvailable()-1;
        // Each hesitation variant divides the tables by rounds less one, two, three or four. The
        // rounds guard keeps that divisor at two or more.
        if (getNumberOfRoundsAvailable()>=3&&getTablesRoundedUp()%nh==0)
            result.add(R.string.Mvphesmit);

        //MitchellHesitation methods.
        nh--;
        if (getNumberOfRoundsAvailable()>=4&&getTablesRoundedUp()%nh==0 )
            result.add(R.string.Mvphes2mit);
        nh--;
        if (getNumberOfRoundsAvailable()>=5&&getTablesRoundedUp()%nh==0)
            result.add(R.string.Mvphes3mit);
        nh--;
        if (getNumberOfRoundsAvailable()>=6&&getTablesRoundedUp()%nh==0)
            result.add(R.string.Mvphes4mit);

        // Example: 7 rounds and 9 tables need at least 8+1 tables, which holds, and odd rounds
        // allow an odd table count, so Mvpwbmit is listed.
        nhal = getNumberOfRoundsAvailable()+1; nrarap = getTablesRoundedUp()%2;
        if ((getTablesRoundedUp()>=nhal+nrarap)&&(getNumberOfRoundsAvailable()%2==1||nrarap==0))
            result.add(R.string.Mvpwbmit);

        //BBO movement
        result.add(R.string.MvpBBO);

        return result;
    }

    //Clear all movement parameters.
    public void clearMovementParameters() {
        // Board counts, move hint, cafe direction and frugal flag are left as they are; only the
        // chosen movement and its sub-parameters are reset.
        movementId = -1;
        movementName = "";
        numberOfSections = -1;

        howellTypeInt = -1; howellStatPos = new ArrayList<>();
        mitchellTypeInt = -1; mitchellSkipRoundIndex = -1; mitchellBaseHesitationTableIndex = -1; mitchellRelayTableIndex = -1;
        cafeCircuitSize = -1; cafeNumberOfOpponentsPerStop = 1; cafeNumberOfStationaryPairs = 0; cafeColourChangeRound = -1;
    }

    //Calculates
    public int getTablesRoundedUp() {
        // remainderInt runs 0 to 3, matching the quarter suffixes in sanitise, so a shift by one
        // adds a table for 2 or 3. Example: 7 and 3 give 8.
        return tablesInt+(remainderInt>>1);
    }
    public int getNumberOfRoundsAvailable() {
        if (numberOfRoundsOrCafeStops<0||numberOfBoardsPlayed<0||numberOfBoardsInPlay<0||getBpr()<=0) return -1;
        // Rounds available is boards in play divided by boards per round, not
        // numberOfRoundsOrCafeStops. Example: 27 in play at 3 per round gives 9 rounds. A
        // getBpr() of 0 gives -1.
        return numberOfBoardsInPlay/getBpr();
    }
    /**
     * Unlike getSectionSizeForMovementId, any other positive id returns the full round count,
     * while -1 and -2 give -1.
     */
    public int getSectionSize() {
        int nrounds = getNumberOfRoundsAvailable();
        if (nrounds==-1||movementId<=0) return -1;
        switch (movementId) {
            case R.string.Mvphesmit:
                return nrounds-1;
            case R.string.Mvphes2mit:
                return nrounds-2;
            case R.string.Mvphes3mit:
                return nrounds-3;
            case R.string.Mvphes4mit:
                return nrounds-4;
            case R.string.Mvpexmit:
                return nrounds-2;
            default:
                return nrounds;
        }
    }
    /**
     * Example: a section size of 8 with Mvphes3mit gives tables 5, 6 and 7, while 9 gives 5, 6 and
     * 8.
     */
    public int[] getDefaultHesitationTables() {
        int nrounds = getSectionSize();
        switch (movementId) {
            case R.string.Mvphes2mit:
                return new int[]{nrounds-1,1};
            case R.string.Mvphes3mit:
                if (nrounds%2 == 0) return new int[]{nrounds-3,nrounds-2,nrounds-1};
                else return new int[]{nrounds-4,nrounds-3,nrounds-1};
            case R.string.Mvphes4mit:
                if (nrounds%2 == 0) return new int[]{nrounds-3,nrounds-4,nrounds-2,nrounds-1};
                else return new int[]{nrounds-4,nrounds-3,nrounds-1};
            case R.string.Mvphesmit:
                return new int[]{nrounds-1};
            default:
                return new int[]{};
        }
    }
    /**
     * For a Cafe with several opponents per stop, each stop's boards are shared among them.
     * Example: 24 boards, 4 stops and 2 opponents give 3.
     */
    public int getBpr() {
        return (numberOfRoundsOrCafeStops<0||numberOfBoardsPlayed<0) ? -1 : numberOfBoardsPlayed/(numberOfRoundsOrCafeStops*(moveHintInt==3 && cafeNumberOfOpponentsPerStop>1 ? cafeNumberOfOpponentsPerStop : 1));
    }
    /**
     * Same split as getBpr without the opponents factor, so 24 boards over 4 stops give 6.
     */
    public int getBoardsPerStop() {
        return (numberOfRoundsOrCafeStops<0||numberOfBoardsPlayed<0) ? -1 : numberOfBoardsPlayed/numberOfRoundsOrCafeStops;
    }

    //Brings the movement parameters into a mutually consistent state.
    public void sanitise() {
        // Raising boards in play first keeps getNumberOfRoundsAvailable from dropping below the
        // rounds implied by boards played.
        if (numberOfBoardsInPlay<numberOfBoardsPlayed&&numberOfBoardsInPlay>=0)
            numberOfBoardsInPlay = numberOfBoardsPlayed;

        //Clear the movement if it is not a compatible Mitchell movement.
        if(movementId!=-1) {
            ArrayList<Integer> t = new ArrayList<>();
            switch (moveHintInt) {
                case 2:
                    t = getCompatibleMitchellMovementIds();
                    if (!t.contains(movementId)) {
                        clearMovementParameters();
                        return;}
                    break;
            }
        }
        // The default skip round sits just before the midpoint, so 8 rounds give index 3. It is
        // set only while still -1.
        if(moveHintInt==2&&(movementId==R.string.Mvpskmit||(movementId==R.string.Mvpwbmit&&getNumberOfRoundsAvailable()%2==0))&&mitchellSkipRoundIndex==-1) mitchellSkipRoundIndex = (getNumberOfRoundsAvailable()>>1)-1;  //Can't init before number of rounds is known.
        if(moveHintInt==3) {
            // Circuit size is settled before the movement list because
            // getCompatibleCafeMovementIds depends on it. A lone candidate is picked
            // automatically.
            ArrayList<Integer> temp = getCompatibleCafeCircuitSizes();
            if(temp.size()==1) cafeCircuitSize = temp.get(0);
            else if(temp.size()==0) cafeCircuitSize = -1;
            else if(!temp.contains(cafeCircuitSize)) cafeCircuitSize = -1;
        }

        //Movement
        ArrayList<Integer> tId = getCompatibleMovementIds();
        // -2 separates a Cafe that has a circuit but no single movement from one with nothing
        // chosen.
        if (tId.size()==1) movementId = tId.get(0);
        else if (tId.size()==0) movementId = moveHintInt==3 && cafeCircuitSize!=-1 ? -2 : -1;
        else if (!tId.contains(movementId)) movementId = moveHintInt==3 && cafeCircuitSize!=-1 ? -2 : -1;

        //Opponents per stop.
        if(moveHintInt==3) {
            ArrayList<Integer> temp = getCompatibleOpponentsPerStop();
            // A single opponent venue survives only with more than one opponent per stop and a
            // value below the circuit size; otherwise it resets to -1.
            if(temp.size()==1) cafeNumberOfOpponentsPerStop = temp.get(0);
            else if(temp.size()==0)
                cafeNumberOfOpponentsPerStop = -1;
            //Single opponent venue.
            if(cafeNumberOfOpponentsPerStop>1&&cafeCircuitSize>cafeSingleOpponentVenue);
            else cafeSingleOpponentVenue = -1;
        }

        // Stationary pairs reset only when no movement and no circuit are known, since -2 skips
        // this.
        if (moveHintInt==3&&movementId==-1)
            cafeNumberOfStationaryPairs = 0;

        if(movementId==R.string.Mvpprcafe) boolCafeFrugal = true;

        if (moveHintInt==1||moveHintInt==2) {
            int bpr = getBpr();
            // Keeps barometerOrTeachingInt within boards per round. With bpr unknown at -1, the
            // default -2 is raised to -1.
            if (bpr>0&&barometerOrTeachingInt>bpr) barometerOrTeachingInt = bpr;
            if (bpr<0&&barometerOrTeachingInt<bpr) barometerOrTeachingInt = bpr;
            // For the BBO movement, arrow switches are turned off and the barometer value is
            // pinned to boards per round.
            if (moveHintInt==2&&movementId==R.string.MvpBBO) {
                arrowSwitchInt = 0;
                barometerOrTeachingInt = bpr;}
        }

        if(moveHintInt==3&&cafeCircuitSize>=0) {
            // Example: 14 full tables with remainder 2 round up to 15, and with circuit size 4
            // that is 3 circuits with 3 tables left.
            int numberOfCircuits = getTablesRoundedUp()/cafeCircuitSize;
            int remainingTableInt = getTablesRoundedUp() - numberOfCircuits*cafeCircuitSize;

            // The format chosen depends on leftover tables: with none, the shorter text without
            // the zz part is used.
            String fmtStrb = BrianActivity.activity.getString(R.string.Cafebridge) + " " + BrianActivity.activity.getString(R.string.Concafexxtyypzz), fmtStrbw = BrianActivity.activity.getString(R.string.Cafebridge) + " " + BrianActivity.activity.getString(R.string.Concafexxtyy),
                    fmtStrbSuffices[] = {"", "¼", "½", "¾"};
            fmtStrb = remainingTableInt==0 ? fmtStrbw : fmtStrb;
            String fmtStrA = fmtStrb.replace("xx", ""+numberOfCircuits);
            fmtStrA = fmtStrA.replace("yy", ""+cafeCircuitSize);

            // zz uses full tables, not rounded ones, plus the quarter suffix. In the example,
            // 14−12 gives "2" plus the half mark.
            fmtStrA = fmtStrA.replace("zz", "" + (tablesInt - numberOfCircuits * cafeCircuitSize) + fmtStrbSuffices[remainderInt]);
            movementName = fmtStrA;
        }
    }

    //Elements
    public ArrayList<PairPosition> howellStatPos = new ArrayList<>();

    //Utility_1
    public static String pairPositionsString(ArrayList<PairPosition> lpp) {
        // Returns an empty string when no activity is available or the list is empty, so the
        // trailing cut below never runs on empty text.
        String result = "";
        BrianActivity activity = BrianActivity.activity;
        if (activity==null) return "";
        if (lpp.size()==0) return "";

        Axis gas = null;
        // gas ends as the shared axis only when every position has the same one; any mismatch sets
        // it back to null.
        for (PairPosition pp : lpp) if (gas==null) gas = pp.axis; else if (gas==pp.axis) {} else {gas = null; break;}
        if (gas!=null) {
            // A shared axis prints its abbreviation once, followed by one-based table labels.
            // Table indexes 0 and 2 appear as tables 1 and 3.
            String fmtStrA = activity.getString(R.string.Tableabbrev)+"%d, ", fmtStr = gas.getAbbreviation()+" ";
            for (PairPosition pp : lpp) fmtStr += String.format(fmtStrA, pp.tableIndex+1);
            return fmtStr.substring(0, fmtStr.length()-2);
        }
        String fmtStrA = Axis.NORTHSOUTH.getAbbreviation()+" "+activity.getString(R.string.Tableabbrev)+"%d, ",
                fmtStrB = Axis.EASTWEST.getAbbreviation()+" "+activity.getString(R.string.Tableabbrev)+"%d, ";
        // Mixed axes prefix each label with its own axis; the last two characters cut off the
        // trailing comma and space.
        for (PairPosition pp : lpp) result += String.format(pp.axis==Axis.NORTHSOUTH ? fmtStrA : fmtStrB, pp.tableIndex+1);
        return result.substring(0, result.length()-2);
    }
}
