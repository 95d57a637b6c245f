package rendaza.com;

import com.synetro.bridgecore.Enum.AccessType;
import com.synetro.bridgecore.Enum.HesitationMitchellNamingStyle;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.StratificationType;
import com.synetro.bridgecore.Enum.SwissTableAssignmentProtocol;
import com.synetro.bridgecore.Enum.SwissTripleProtocol;
import rendaza.com.Layouts.IdentLayout;

import java.util.ArrayList;
import java.util.Arrays;
import com.synetro.bridgecore.Exceptions.VariableBoardsPerRoundException;
import android.util.Log;
import android.widget.Toast;
import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.Seat;
import com.synetro.bridgecore.Enum.IndividualScoringType;
import com.synetro.bridgecore.Enum.PairsScoringType;
import com.synetro.bridgecore.Exceptions.InvalidMovementException;
import com.synetro.bridgecore.Enum.SwissInitialMoveProtocol;
import com.synetro.bridgecore.Exceptions.UnimplementedFeatureException;
import com.synetro.bridgecore.Exceptions.UntimelyMovementAdjustmentException;
import java.util.Collections;
import com.synetro.bridgecore.Enum.MatchupAdjustmentType;
import com.synetro.bridgecore.Exceptions.IncompatibleSectionException;
import com.synetro.bridgecore.Exceptions.UntimelySectionAdditionException;
import com.synetro.bridgecore.infos.HandInfo;
import com.synetro.bridgecore.Exceptions.InvalidBoardSplitInfoException;
import com.synetro.core.CoreBaseActivity;
import com.synetro.core.algorithms.Sort;
import java.lang.reflect.Array;
import java.util.Date;
import java.util.Random;
import com.synetro.bridgecore.Exceptions.ConstructorException;
import rendaza.com.LayoutStates.ConstructorLayoutState;
import rendaza.com.Settings.InitSets;
import rendaza.com.Settings.NamSets;
import rendaza.com.Settings.PluiSets;
import rendaza.com.Settings.ScoSets;
import rendaza.com.Settings.SecSets;
import rendaza.com.Settings.UseSets;
import com.synetro.bridgecore.Enum.MoveDirection;

/**
 * A bridge session: its movement (matchups per round and table) and its parameters.
 */
public class Session {
    private static final int NSINDEX = 0, SINDEX = 1, NINDEX = 0, EINDEX = 2, EWINDEX = 1, WINDEX = 3;

    private String baseName;
    private String description;

    /**
     * The first two characters pick the playing unit in initializeFromString, and a lowercase s
     * anywhere in the code marks an odd-pair movement there. The Swiss skeleton builders set SP0
     * or ST0, and the constructor path sets CPC for cafe or CPM for Mitchell.
     */
    public String movementCode;
    public PlayingUnitType playingUnit;
    /**
     * Set from doesMitchellNamingApply when a movement is loaded. While true, getPairNickname and
     * getMitchellPairOrientation number E-W pairs by table within their section and add
     * mitchellEwAddend, and getPairNickname skips its first nickname lookup.
     */
    public boolean boolMitchellNamingApplies = false;
    /**
     * While false, sanityCheck skips sit-out counting, and populateParametersFromOthStringArray
     * still applies the structural entries 1 to 3 (boards per round, team pair switch, missing
     * pair). Once true, those entries are ignored.
     */
    public Boolean boolPostInitializationComplete = false;
    public Boolean compatibleWithRover = false;
    public Boolean boolRoverActive = false;
    /**
     * When true, each match occupies two consecutive rounds of info with half the boards each.
     * enableTeamPairSwitch and disableTeamPairSwitch split and merge the rounds and flip this
     * flag, and getPairsScorerString then reports only the even rounds with the boards per round
     * doubled.
     */
    public boolean boolTeamPairSwitchMidMatch = false;
    /**
     * Whether players can see results.
     */
    public boolean boolResultsVisibleToPlayers = true;
    /**
     * Whether players can see the rankings.
     */
    public boolean boolRankingsVisibleToPlayers = true;
    /**
     * Written by getO7PString and read back as parameter entry 37 with a != 0 test, so an x
     * placeholder (parsed as -1) turns it on.
     */
    public boolean boolRankingsVisibleToPlayersAtEnd = true;
    /**
     * Whether adjustments are visible to players.
     */
    public boolean boolAdjustmentsVisibleToPlayers = true;
    /**
     * Set together with boolResultsVisibleToPlayers by the pcseeResults base setting, where o
     * turns this on while keeping full results hidden.
     */
    public boolean boolShowScoresAfterResultEntry = true;
    public boolean boolHandDiagramsVisibleToPlayers = true;
    public boolean boolFlashUpdateAfterResultEntry = true;
    public boolean boolAllPlayedResultsVisible = true;
    public boolean boolPlayersCanChangeDeviceId = true;
    /**
     * Whether players can change their names.
     */
    public boolean boolPlayersCanChangeNames = true;
    /**
     * Paired with boolPlayersCanChangeNames by the pcchgPn base setting: n gives false and true
     * for the two flags, y gives true and false, and r1 gives true and true.
     */
    public boolean boolPlayersCanChangeNamesFirstRoundOnly = true;
    /**
     * Whether the quick adjustment button is enabled.
     */
    // settings for directors
    public boolean boolQuickAdjustmentButtonEnabled = true;
    public boolean boolOppsVerify = true;
    /**
     * Players can record notes
     */
    public boolean boolRecordNotes = false;
    /**
     * Players can record their lead card
     */
    public boolean boolRecordLead = false;
    /**
     * Players can record the auction
     */
    public boolean boolRecordAuction = false;
    /**
     * Players can record the deal they played
     */
    public boolean boolRecordHands = false;
    /**
     * Players must record their lead card
     */
    public boolean boolMustRecordLead = false;
    /**
     * Players must record the auction
     */
    public boolean boolMustRecordAuction = false;
    /**
     * Players must record the deal they played
     */
    public boolean boolMustRecordHands = false;
    /**
     * The warning flags are written by getO7PString and read back with == 1 tests, so an x
     * placeholder in the parameter string leaves each of them false.
     */
    public boolean boolWarnArrowSwitch = false;
    public boolean boolWarnShare = false;
    public boolean boolWarnOoo = false;
    public boolean boolWarnUnlikelyScore = true;
    public boolean boolWarnNewName = false;
    public boolean boolCreatedAsN2 = false;
    /**
     * 0 for ordinary teams, otherwise a side size of 8, 12 or 16 players as accepted by
     * isCompatibleWithTeamSize. Shifting it right by two gives team tables per side, as used by
     * getHigherOrderTeamName and numberOfSides; for example 12 gives 3.
     */
    public int higherOrderTeamsParameter = 0;
    /**
     * getMaxStanzas maps 0 to one stanza, 1 to three and any larger value to six; hasStanzas only
     * reports stanzas when this is above zero.
     */
    public int pivotTeamsParameter = 0;
    /**
     * Carried as parameter entry 47; the BBO branch of the Mitchell builder resets it to -1.
     */
    public int victoryPointScaleParameter = -1;
    // duplicate bridge
    public boolean boolMasterpoints = false;
    public StratificationType stratificationType = StratificationType.NONE;
    /**
     * Read back from parameter entry 56, whose default is 1 rather than -1 when the entry is x.
     */
    public int numberOfStrata = 1;
    /**
     * -1 means the movement is not Swiss. Otherwise each Swiss round occupies two rounds of info,
     * a playing round with boards and a following half-round, so round names gain an a suffix on
     * odd indexes, barrier searches step by two, and sanityCheck stops checking seats and boards
     * from round swissBarrier + 2 on. The skeleton builders set it to 0.
     */
    public int swissBarrier = -1;
    public boolean boolNeubergCorrectAtEndOnly = false;
    // settings for opponents
    public boolean boolAbbreviateAsFirstName = false;
    /**
     * Added to an E-W pair's per-table number when Mitchell naming applies; with 7 tables and 10,
     * E-W pair index 9 is named 13. copySessionParametersFromSession and
     * copySessionParametersFromBaseSettings rescale it to this session's table count.
     */
    public int mitchellEwAddend = 0;
    public int resultsViewTimeoutMillis = 30000; // results view timeout
    // screen layout parameters
    public int boardOffset = 0;
    public int defaultNameStyle = 0;
    /**
     * 0 names sectioned tables with a section letter suffix, 1 numbers each section in its own
     * block of tens, and 2 does the same shifted up by ten; see getTableNickname.
     */
    public int sectionTableNameScheme = 0;
    /**
     * Per round, the pair that the rover or cuckoo replaced at its seat, or -1 where nothing was
     * replaced. When addRoverWithPattern or addCuckooWithIndex create it, index 0 stays -1 because
     * round 0 is never changed. Removing the rover or cuckoo restores seats from it and requires
     * its length to equal numberOfRounds.
     */
    public int[] displacedPairsForRounds;
    /**
     * Set from the boards-per-round argument when a fixed layout is parsed, raised to the longest
     * dotted board list otherwise, and copied from a rebuilt skeleton when Swiss boards per round
     * change.
     */
    private int maxBoardsInAnyRound = -1; //-1 to indicate that none of the rounds has boards filled in yet
    public AccessType phoneSpectatorAccess = AccessType.UNRESTRICTEDACCESSTYPE; // Whether spectators can see tables on their phones
    // permissions for players and spectators
    public AccessType webSpectatorAccess = AccessType.UNRESTRICTEDACCESSTYPE; // Whether spectators can see tables on the web
    public HesitationMitchellNamingStyle hesitationMitchellNamingStyle = HesitationMitchellNamingStyle.SEQUENTIALHESITATIONMITCHELLNAMINGSTYLE;
    public IdentLayout.Mode teamSignInMode = IdentLayout.Mode.BYTEAMTABLE;
    /**
     * Written into the parameter string with its dots removed, because the dot separates fields
     * there; x stands for null.
     */
    public String creationSSID = null;
    /**
     * Number of separate winner groups found by populateWinnerGroupInfo; team events always get 1.
     */
    public int numberOfWinners = -1;
    /**
     * Largest span from lowest to highest unit index in any winner group, not the member count.
     * individualMovementPopulateNicknames rounds it up to a multiple of ten to space out group
     * numbering.
     */
    public int maxWinnerGroupSize = 0;
    /**
     * Taken from the first number of the header line when parsing, and 0 for Swiss skeletons.
     */
    public int revision = -1;
    /**
     * Optional display names by index; where an entry is present it takes priority over the
     * computed label in the matching nickname getter.
     */
    public String[] nicknamesForSides, nicknamesForPlayers, nicknamesForTeams;
    /**
     * Added to every E-W unit number while parsing, so that E-W pairs written as 1 to T follow the
     * N-S pairs; 0 when the file already numbers the two sides apart. getPairsScorerString and
     * copySessionParametersFromSession test it to decide whether team pair numbers need folding or
     * the pair switch applies.
     */
    public int ewPairOffset = 0;
    public int firstEmptyNumber = -1;
    /**
     * When boolOddPair is set, missingPair is the index of the phantom pair. Tables seating it are
     * treated as sit-outs by the result counter, the location lookups, getNSEWForRoundAndTable and
     * getScheduledPlayOccurrencesForBoardIndex.
     */
    public boolean boolOddPair = false;
    public int missingPair = -1; // for use if boolOddPair
    /**
     * Number of phantom persons (1 to 3) in an individual movement, or -1 when there are none;
     * their indexes, kept in missingPerson1 to missingPerson3, follow the real persons. Unused
     * slots stay -1, which never equals a seat value.
     */
    public int oddPersonsCount = -1; // how many if any?
    public int missingPerson1 = -1; // for use if oddPersonsCount >= 1
    public int missingPerson2 = -1; // for use if oddPersonsCount >= 2
    public int missingPerson3 = -1; // for use if oddPersonsCount == 3
    /**
     * Winner group for each unit index; the arrays after it hold, per group, the lowest and
     * highest member (pairs or persons) and the member list.
     */
    public int[] winnerGroupsForPlayers;
    public int[] minPersonForWinnerGroups;
    public int[] maxPersonForWinnerGroups;
    public int[] minPairForWinnerGroups;
    public int[] maxPairForWinnerGroups;
    public int[][] playersForWinnerGroups;
    /**
     * Carried as parameter entry 48, which defaults to 0 rather than -1 when the entry is x.
     */
    public int intrinsicRemainder = 0;
    /**
     * Carried as parameter entries 49 and 50, with -1 as the x default.
     */
    public int minAndroidVersion = -1;
    // miscellaneous
    public int minMacVersion = -1;
    /**
     * -1 when no rover or cuckoo is active. Otherwise the pattern index given to
     * addRoverWithPattern or the seat index given to addCuckooWithIndex; the rover pair itself is
     * always the highest pair number, see getRoverPairIndex.
     */
    public int roverIndex = -1;
    //TODO: remove this info is now from size of info[]
    public int numberOfRounds = -1;
    public int numberOfTables = -1; //including possibly sitout table
    public int numberOfBoards = -1;
    public int numberOfPairs = -1; //including possibly odd pair
    /**
     * Four per table unless an individual header gives an explicit count, in which case phantom
     * persons fill the remaining seats.
     */
    public int numberOfPersons = -1;
    /**
     * Index within each table's vector in {@link #info} where the board numbers begin.
     */
    public int infoOffset = -1;
    //the i-th row of info corresponds to the i-th round;
    //info[i][j] holds the players seated at table j (starting from zero) in round i,
    //followed, from index infoOffset on, by the serial numbers of the boards played there
    /**
     * Per round, per table: N-S pair, E-W pair, then the boards played
     * (starting at {@link #infoOffset}).
     */
    // our matchup infrastructure: [round][table][entries]
    // per round and table: the playing units, followed (from infoOffset on) by the board numbers
    public int[][][] info; // [Round][Table] = {players..., boards from infoOffset}
    /**
     * One flag per round and table, all false after parsing.
     */
    public boolean boolArrowSwitched[][] = null;
    /**
     * When set, the naming getters and getBoardName defer to it, addSection refuses to run, and
     * parameter entry 0 writes its scoring type; initializeFromMovement shares the same object
     * rather than copying it.
     */
    public Tournament tournament = null;
    public SessionSplitInfo sessionSplitInfo = new SessionSplitInfo();
    /**
     * One tag list per line of the tags text. For pairs and individuals, line table + seat *
     * numberOfTables belongs to the unit seated there in round 0; for teams, line k belongs to
     * team k.
     */
    public ArrayList<ArrayList<String>> tagsForPlayingUnits = null;
    /**
     * These per-line arrays map to units the same way as the tags: by round 0 seating for pairs
     * and individuals and by index for teams.
     */
    public String[] strataForPlayingUnits = null;
    public boolean[] boolSitters = null;
    public float[] handicaps = null;
    public float[] grossAdjustments = null;
    /**
     * These arrays must be considered 'corresponding': entry k of each
     * describes one board reset. They are all null or all non-null.
     */
    public int[] boardResetsAts = null, boardResetsTos = null;
    public String[] boardResetsTags = null;
    /**
     * cafeFirstStationaryTable is the first table whose pairs stay put in a cafe movement, named
     * S1, S2 and on by getTableNickname, or -1. barometerOrTeachingBoardsPerTable is -1 unless a
     * barometer or teaching layout was built; the Swiss skeletons set it to 2.
     */
    public int cafeFirstStationaryTable = -1, barometerOrTeachingBoardsPerTable = -1;
    /**
     * Rounds at which a team match may start a new stanza, filled by populatePivotInfo;
     * getStanzaCount and hasStanzas read it, so it must be populated first.
     */
    public int[] pivotPoints;
    /**
     * Rounds before which no board is still in progress, filled by populateDealsbreakInfo.
     */
    public int[] dealsbreakPoints;
    // internal parameters
    public ArrayList<Integer> minTablesForSections, minPlayersForSections; // { 6, 9 } means tables 1-6 in section A, 7-9 in B, 10 onwards in C
    // fundamental parameters
    public SwissTableAssignmentProtocol swissTableAssignmentProtocol;
    public SwissTripleProtocol swissTripleProtocol;

    static Session initializeFromString(String encodedMovement, int passedRoverIndex, int[] passedDisplacedPairs, int passedBoardOffset)
            throws Exception {
        // Trimming first stops a trailing newline from producing an empty last line that would be
        // read as description.
        String lines[] = encodedMovement.trim().split("\n");
        if (lines.length <= 3) {
            if (lines.length != 2)
                throw new Exception(BrianActivity.activity.getString(R.string.Unkerr));
            return BrianWeb.getMovementByCode(lines[1].split(" ")[1].trim());
        }

        Session session = new Session();
        // For a first line v 12+3.4 the second token splits on the dot to 12+3 and then on the
        // plus to 12, giving revision 12.
        String fields[] = lines[0].split(" ")[1].split("\\.");
        fields = fields[0].split("\\+");
        session.revision = Integer.valueOf(fields[0]);

        fields = lines[1].split(" ");
        // A lowercase s anywhere in the movement code marks an odd pair.
        session.boolOddPair = (fields[1].contains("s"));
        session.baseName = new String(lines[2]).replace("Ã©", "é").replace("\u00c3\u0097", "✕");
        session.movementCode = fields[1];
        // The unit type comes from the first two code characters and fixes infoOffset, the number
        // of unit slots before the boards in each info vector; the rest of the class treats 2 as
        // pair or team slots and 4 as four seated persons.
        session.playingUnit = PlayingUnitType.lookUp(session.movementCode.substring(0, 2));
        session.infoOffset = session.playingUnit.getInfoOffset();
        fields = lines[3].split(",");
        session.numberOfTables = Integer.valueOf(fields[1]);
        session.numberOfBoards = Integer.valueOf(fields[2]);
        session.numberOfRounds = Integer.valueOf(fields[4]);
        // Pairs start at two per table, plus one while a rover index is passed; the extra is
        // removed again before the rover or cuckoo is added, because adding it raises the count
        // itself.
        session.numberOfPairs = 2 * session.numberOfTables;
        if (passedRoverIndex != -1)
            ++session.numberOfPairs;
        // Field 5 only counts for individual movements with a positive value; then pairs become
        // half the persons rounded up, so 13 persons give 7.
        if (fields.length < 6 || Integer.valueOf(fields[5]) <= 0 || session.playingUnit != PlayingUnitType.INDIVIDUALTYPE) {
            session.numberOfPersons = 4 * session.numberOfTables;
        } else {
            session.numberOfPersons = Integer.valueOf(fields[5]);
            session.numberOfPairs = (session.numberOfPersons + 1) / 2;
        }
        if (fields.length >= 7)
            session.swissBarrier = Integer.valueOf(fields[6]);
        // When the person count is not a multiple of four and leaves seats empty, the empty seats
        // get the next indexes: 13 persons at 4 tables give one phantom with index 13, while 14
        // persons give phantoms 14 and 15.
        if (session.numberOfPersons % 4 != 0 && session.numberOfPersons < 4 * session.numberOfTables) {
            session.oddPersonsCount = session.numberOfPersons % 4;
            int n = session.numberOfPersons;
            session.missingPerson1 = n++;
            if (session.oddPersonsCount >= 2) {
                session.missingPerson2 = n++;
            }
            if (session.oddPersonsCount >= 3) {
                session.missingPerson3 = n++;
            }
        }
        session.displacedPairsForRounds = passedDisplacedPairs;
        session.boardOffset = passedBoardOffset;
        // Table lines start at index 4. Board-set numbers there are expanded with the
        // boards-per-round value in field 3; a negative value there switches to dotted board lists
        // instead.
        session.populateInfoWithLinesOffsetAndBprParam(lines, 4, Integer.valueOf(fields[3]));
        // For pair movements with an odd pair, a missing pair is guessed while it is still -1 and
        // then range-checked, since later lookups index arrays with it.
        if (session.playingUnit != PlayingUnitType.INDIVIDUALTYPE && session.boolOddPair && session.numberOfPairs % 2 == 0) {
            if (session.missingPair == -1)
                session.guessMissingPair();
            if (session.missingPair >= session.numberOfPairs || session.missingPair < 0)
                throw new Exception("Sitout index out of range.. corrupt movement.");
        } else if (session.playingUnit == PlayingUnitType.INDIVIDUALTYPE && session.oddPersonsCount > 0 && session.numberOfPersons % 4 == 0) {
            if (session.missingPerson1 == -1)
                session.guessMissingPersons();
            if (session.missingPerson1 >= session.numberOfPersons || session.missingPerson1 < 0)
                throw new Exception("Individual sitout index out of range.. corrupt movement.");
            if (session.oddPersonsCount >= 2 && (session.missingPerson2 >= session.numberOfPersons || session.missingPerson2 < 0))
                throw new Exception("Individual sitout index out of range.. corrupt movement.");
            if (session.oddPersonsCount == 3 && (session.missingPerson3 >= session.numberOfPersons || session.missingPerson3 < 0))
                throw new Exception("Individual sitout index out of range.. corrupt movement.");
        }
        // The description begins after the table lines; without such a line a localised default
        // text is used.
        if (lines.length <= 4 + session.numberOfTables) {
            session.description = new String(BrianActivity.activity.getResources().getText(R.string.nodesc).toString());
        } else {
            session.description = new String(lines[session.numberOfTables + 4].trim());
            // Continuation lines are trimmed and joined: played over followed by two rounds
            // becomes one line, while a line after one ending in a full stop starts a new line.
            for (int i = session.numberOfTables + 5; i < lines.length; ++i) {
                lines[i] = lines[i].trim();
                char ch = 'A', ch2 = 'A';
                if (session.description.length() > 0) {
                    ch = session.description.charAt(session.description.length() - 1);
                }
                if (lines[i].length() > 0) {
                    ch2 = lines[i].charAt(0);
                }
                // Lower-case letters on both sides of the break join with a space, anything else starts a new line.
                if ('a' <= ch && ch <= 'z' && 'a' <= ch2 && ch2 <= 'z') {
                    session.description += (" " + lines[i]);
                } else {
                    session.description += ("\n" + lines[i]);
                }
            }
        }
        session.boolArrowSwitched = new boolean[session.numberOfRounds][session.numberOfTables];
        for (int rd = 0; rd < session.numberOfRounds; ++rd) {
            Arrays.fill(session.boolArrowSwitched[rd], false);
        }
        // The pair count raised for parsing is restored first. Standard Mitchell movements with a
        // rover pattern for this table count take the index as a rover pattern; any other movement
        // treats it as a cuckoo position.
        if (passedRoverIndex != -1) {
            --session.numberOfPairs;
            if (session.isCompatibleWithRover())
                session.addRoverWithPattern(passedRoverIndex);
            else
                session.addCuckooWithIndex(passedRoverIndex);
        }
        // Mitchell naming is settled before sanityCheck because the check's error messages build
        // pair names, and winner groups are built before nicknames because individual nicknames
        // are numbered within groups.
        session.boolMitchellNamingApplies = session.doesMitchellNamingApply();
        session.sanityCheck();
        session.populateWinnerGroupInfo();
        session.populateNicknames();

        return session;
    }



    /**
     * Rover patterns indexed first by table count and then by pattern number. Each pattern holds,
     * for every round from 1 on, the one-based table whose N-S seat the rover takes; entry 0 is
     * unused because round 0 is never changed. Table counts whose only pattern is empty, and
     * counts beyond the array, make isCompatibleWithRover false.
     */
    static int roverTableIndicesPlusOne[][][] = {{{}}, {{}}, {{}}, {{}}, {{}}, {{}}, {{-1, 1, 3, 5, 2, 4}, {-1, 2, 6, 4, 1, 5}}, {{-1, 1, 3, 5, 7, 2, 4}}, {{-1, 1, 6, 2, 7, 3, 8, 4}, {-1, 2, 4, 6, 3, 5, 7, 1}}, {{-1, 1, 5, 9, 2, 4, 7, 3, 6}}, {{-1, 1, 7, 2, 8, 3, 9, 4, 10, 5}, {-1, 2, 4, 6, 8, 3, 5, 7, 9, 1}}, {{-1, 1, 3, 5, 7, 9, 11, 2, 4, 6, 8}}, {{-1, 3, 9, 4, 10, 5, 11, 6, 12, 7, 1, 8}, {-1, 2, 10, 8, 6, 4, 1, 11, 9, 5, 3, 5}}, {{-1, 1, 3, 5, 7, 9, 11, 13, 2, 4, 6, 8, 10}}, {{-1, 1, 9, 2, 10, 3, 11, 4, 12, 5, 13, 6, 14, 7}, {-1, 2, 4, 6, 8, 10, 12, 3, 5, 7, 9, 11, 13, 1}}, {{-1, 1, 3, 5, 7, 9, 12, 14, 2, 4, 6, 8, 10, 11, 13}}};

    // Copy everything
    public Session initializeFromMovement(Session movementSession)
    {
        Session theSession = new Session();

        if (movementSession.info != null)
        {
            // Round and table counts come from the source's count fields, so the source's info
            // must be at least that large; null rounds or tables stay null in the copy.
            theSession.info = new int[movementSession.numberOfRounds][movementSession.numberOfTables][];
            for (int round = 0; round < movementSession.numberOfRounds; ++round)
            {
                for (int table = 0; table < movementSession.numberOfTables; ++table)
                {
                    if ((movementSession.info[round] != null) && (movementSession.info[round][table] != null))
                    {
                        theSession.info[round][table] = new int[movementSession.info[round][table].length];
                        System.arraycopy(movementSession.info[round][table], 0, theSession.info[round][table], 0,
                                movementSession.info[round][table].length);
                    }
                }
            }
        }

        theSession.baseName = new String(movementSession.baseName);
        theSession.description = new String(movementSession.description);
        theSession.movementCode = new String(movementSession.movementCode);
        theSession.boolMitchellNamingApplies = movementSession.boolMitchellNamingApplies;

        theSession.playingUnit = movementSession.playingUnit;
        theSession.boolPostInitializationComplete = movementSession.boolPostInitializationComplete;
        theSession.compatibleWithRover = movementSession.compatibleWithRover;
        theSession.boolRoverActive = movementSession.boolRoverActive;
        theSession.boolTeamPairSwitchMidMatch = movementSession.boolTeamPairSwitchMidMatch;
        theSession.boolResultsVisibleToPlayers = movementSession.boolResultsVisibleToPlayers;
        theSession.boolRankingsVisibleToPlayers = movementSession.boolRankingsVisibleToPlayers;
        theSession.boolRankingsVisibleToPlayersAtEnd = movementSession.boolRankingsVisibleToPlayersAtEnd;
        theSession.boolAdjustmentsVisibleToPlayers = movementSession.boolAdjustmentsVisibleToPlayers;
        theSession.boolShowScoresAfterResultEntry = movementSession.boolShowScoresAfterResultEntry;
        theSession.boolHandDiagramsVisibleToPlayers = movementSession.boolHandDiagramsVisibleToPlayers;
        theSession.boolFlashUpdateAfterResultEntry = movementSession.boolFlashUpdateAfterResultEntry;

        theSession.boolAllPlayedResultsVisible = movementSession.boolAllPlayedResultsVisible;

        theSession.boolPlayersCanChangeDeviceId = movementSession.boolPlayersCanChangeDeviceId;
        theSession.boolPlayersCanChangeNames = movementSession.boolPlayersCanChangeNames;
        theSession.boolPlayersCanChangeNamesFirstRoundOnly = movementSession.boolPlayersCanChangeNamesFirstRoundOnly;
        theSession.boolRecordNotes = movementSession.boolRecordNotes;
        theSession.boolRecordLead = movementSession.boolRecordLead;
        theSession.boolRecordAuction = movementSession.boolRecordAuction;
        theSession.boolRecordHands = movementSession.boolRecordHands;
        theSession.boolMustRecordLead = movementSession.boolMustRecordLead;
        theSession.boolMustRecordAuction = movementSession.boolMustRecordAuction;
        theSession.boolMustRecordHands = movementSession.boolMustRecordHands;

        theSession.boolWarnArrowSwitch = movementSession.boolWarnArrowSwitch;
        theSession.boolWarnShare = movementSession.boolWarnShare;
        theSession.boolWarnOoo = movementSession.boolWarnOoo;
        theSession.boolWarnUnlikelyScore = movementSession.boolWarnUnlikelyScore;
        theSession.boolWarnNewName = movementSession.boolWarnNewName;

        theSession.boolCreatedAsN2 = movementSession.boolCreatedAsN2;

        theSession.teamSignInMode = movementSession.teamSignInMode;
        theSession.boolAbbreviateAsFirstName = movementSession.boolAbbreviateAsFirstName;
        theSession.boolNeubergCorrectAtEndOnly = movementSession.boolNeubergCorrectAtEndOnly;
        theSession.higherOrderTeamsParameter = movementSession.higherOrderTeamsParameter;
        theSession.pivotTeamsParameter = movementSession.pivotTeamsParameter;
        theSession.victoryPointScaleParameter = movementSession.victoryPointScaleParameter;
        theSession.boolMasterpoints = movementSession.boolMasterpoints;
        theSession.stratificationType = movementSession.stratificationType;
        theSession.numberOfStrata = movementSession.numberOfStrata;
        theSession.swissTripleProtocol = movementSession.swissTripleProtocol;
        theSession.swissTableAssignmentProtocol = movementSession.swissTableAssignmentProtocol;
        theSession.swissBarrier = movementSession.swissBarrier;
        theSession.mitchellEwAddend = movementSession.mitchellEwAddend;
        theSession.resultsViewTimeoutMillis = movementSession.resultsViewTimeoutMillis;
        theSession.boardOffset = movementSession.boardOffset;
        theSession.defaultNameStyle = movementSession.defaultNameStyle;

        if (movementSession.winnerGroupsForPlayers != null)
        {
            theSession.winnerGroupsForPlayers = new int[movementSession.winnerGroupsForPlayers.length];
            System.arraycopy(movementSession.winnerGroupsForPlayers, 0, theSession.winnerGroupsForPlayers, 0,
                    movementSession.winnerGroupsForPlayers.length);
        }

        if (movementSession.playersForWinnerGroups != null)
        {
            theSession.playersForWinnerGroups = new int[movementSession.playersForWinnerGroups.length][];
            for (int group = 0; group < movementSession.playersForWinnerGroups.length; ++group)
            {
                if (movementSession.playersForWinnerGroups[group] != null)
                {
                    theSession.playersForWinnerGroups[group] = new int[movementSession.playersForWinnerGroups[group].length];
                    System.arraycopy(movementSession.playersForWinnerGroups[group], 0,
                            theSession.playersForWinnerGroups[group], 0, movementSession.playersForWinnerGroups[group].length);
                }
            }
        }

        if (movementSession.minPairForWinnerGroups != null)
        {
            theSession.minPairForWinnerGroups = new int[movementSession.minPairForWinnerGroups.length];
            System.arraycopy(movementSession.minPairForWinnerGroups, 0, theSession.minPairForWinnerGroups, 0,
                    movementSession.minPairForWinnerGroups.length);
        }
        if (movementSession.maxPairForWinnerGroups != null)
        {
            theSession.maxPairForWinnerGroups = new int[movementSession.maxPairForWinnerGroups.length];
            System.arraycopy(movementSession.maxPairForWinnerGroups, 0, theSession.maxPairForWinnerGroups, 0,
                    movementSession.maxPairForWinnerGroups.length);
        }

        if (movementSession.minPersonForWinnerGroups != null)
        {
            theSession.minPersonForWinnerGroups = new int[movementSession.minPersonForWinnerGroups.length];
            System.arraycopy(movementSession.minPersonForWinnerGroups, 0, theSession.minPersonForWinnerGroups, 0,
                    movementSession.minPersonForWinnerGroups.length);
        }
        if (movementSession.maxPersonForWinnerGroups != null)
        {
            theSession.maxPersonForWinnerGroups = new int[movementSession.maxPersonForWinnerGroups.length];
            System.arraycopy(movementSession.maxPersonForWinnerGroups, 0, theSession.maxPersonForWinnerGroups, 0,
                    movementSession.maxPersonForWinnerGroups.length);
        }

        theSession.numberOfWinners = movementSession.numberOfWinners;
        theSession.maxWinnerGroupSize = movementSession.maxWinnerGroupSize;
        theSession.revision = movementSession.revision;
        if (movementSession.nicknamesForPlayers != null)
        {
            theSession.nicknamesForPlayers = new String[movementSession.nicknamesForPlayers.length];
            for (int i = 0; i < movementSession.nicknamesForPlayers.length; ++i)
            {
                if (movementSession.nicknamesForPlayers[i] != null)
                {
                    theSession.nicknamesForPlayers[i] = new String(movementSession.nicknamesForPlayers[i]);
                }
            }
        }

        if (movementSession.nicknamesForTeams != null)
        {
            theSession.nicknamesForTeams = new String[movementSession.nicknamesForTeams.length];
            for (int i = 0; i < movementSession.nicknamesForTeams.length; ++i)
            {
                if (movementSession.nicknamesForTeams[i] != null)
                {
                    theSession.nicknamesForTeams[i] = new String(movementSession.nicknamesForTeams[i]);
                }
            }
        }
        theSession.ewPairOffset = movementSession.ewPairOffset;
        theSession.firstEmptyNumber = movementSession.firstEmptyNumber;
        theSession.boolOddPair = movementSession.boolOddPair;
        theSession.missingPair = movementSession.missingPair;
        theSession.oddPersonsCount = movementSession.oddPersonsCount;
        theSession.missingPerson1 = movementSession.missingPerson1;
        theSession.missingPerson2 = movementSession.missingPerson2;
        theSession.missingPerson3 = movementSession.missingPerson3;
        theSession.roverIndex = movementSession.roverIndex;
        theSession.intrinsicRemainder = movementSession.intrinsicRemainder;
        theSession.minAndroidVersion = movementSession.minAndroidVersion;
        theSession.minMacVersion = movementSession.minMacVersion;
        theSession.numberOfRounds = movementSession.numberOfRounds;
        theSession.numberOfTables = movementSession.numberOfTables;
        theSession.numberOfBoards = movementSession.numberOfBoards;
        theSession.numberOfPairs = movementSession.numberOfPairs;
        theSession.numberOfPersons = movementSession.numberOfPersons;
        theSession.infoOffset = movementSession.infoOffset;
        if (movementSession.boolArrowSwitched != null)
        {
            theSession.boolArrowSwitched = new boolean[movementSession.boolArrowSwitched.length][];
            for (int i = 0; i < movementSession.boolArrowSwitched.length; ++i)
            {
                if (movementSession.boolArrowSwitched[i] != null)
                {
                    theSession.boolArrowSwitched[i] = new boolean[movementSession.boolArrowSwitched[i].length];
                    try
                    {
                        System.arraycopy(movementSession.boolArrowSwitched[i], 0, theSession.boolArrowSwitched[i], 0,
                                movementSession.boolArrowSwitched[i].length);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The tournament is shared by reference, not copied.
        theSession.tournament = movementSession.tournament;
        if (movementSession.displacedPairsForRounds != null)
        {
            theSession.displacedPairsForRounds = new int[movementSession.displacedPairsForRounds.length];
            System.arraycopy(movementSession.displacedPairsForRounds, 0,
                    theSession.displacedPairsForRounds, 0,
                    movementSession.displacedPairsForRounds.length);
        }
        if (movementSession.minPlayersForSections != null)
        {
            theSession.minPlayersForSections = new ArrayList<Integer>();
            for (Integer opt : movementSession.minPlayersForSections)
            {
                theSession.minPlayersForSections.add(Integer.valueOf(opt.intValue()));
            }
        }
        if (movementSession.minTablesForSections != null)
        {
            theSession.minTablesForSections = new ArrayList<Integer>();
            for (Integer opt : movementSession.minTablesForSections)
            {
                theSession.minTablesForSections.add(Integer.valueOf(opt.intValue()));
            }
        }

        return theSession;
    }

    /**
     * True only for pair movements whose base name contains both standard and mitchell but not
     * hesitation, ignoring case.
     */
    public boolean doesMitchellNamingApply()
    {
        if ((playingUnit == PlayingUnitType.PAIRTYPE) &&
                (baseName.toLowerCase().contains("standard") && baseName.toLowerCase().contains("mitchell")) &&
                (!baseName.toLowerCase().contains("hesitation")))
            return true;
        else
            return false;
    }

    // Construct a scorer string for this session.
    // getBprMaxMinInt throws a VariableBoardsPerRoundException if this can't be done.
    public String getPairsScorerString() throws VariableBoardsPerRoundException
    {
        final int bprMaxMinInt = getBprMaxMinInt();
        final int boardsPerRoundMax = bprMaxMinInt >> 16;
        // getBprMaxMinInt packs the largest per-table board count in the high 16 bits and the
        // smallest in the low 16. Equal halves mean every table plays the same number, as in 3 *
        // 65536 + 3.
        final boolean boolHasConstantBoardsPerRound =
                (boardsPerRoundMax == (bprMaxMinInt % 65536));

        String returnString = new String(baseName + "\n");
        if (playingUnit == PlayingUnitType.TEAMTYPE)
        {
            returnString += "5,";
        }
        else
        {
            returnString += "2,";
        }

        returnString += numberOfTables + "," + numberOfBoards + ",";

        if (boolHasConstantBoardsPerRound)
        {
            if ((playingUnit == PlayingUnitType.TEAMTYPE) && (boolTeamPairSwitchMidMatch == true))
            {
                // With a mid-match pair switch each stored round holds half a match, so the
                // written boards per round is doubled and the round count halved.
                returnString += (boardsPerRoundMax << 1) + "," + (numberOfRounds >> 1) + ",";
            }
            else
            {
                returnString += boardsPerRoundMax + "," + numberOfRounds + ",";
            }
        }
        else
        {
            // -1 for boards per round tells the reader to expect dotted board lists in the table
            // lines.
            returnString += "-1," + numberOfRounds + ",";
        }

        returnString += ((playingUnit == PlayingUnitType.INDIVIDUALTYPE) ? numberOfPersons : 0) + ",";

        returnString += swissBarrier + "\n";

        // Build a string for each table, then join them for output
        String[] tableStrings = new String[numberOfTables];
        for (int i = 0; i < numberOfTables; ++i)
        {
            tableStrings[i] = "";
        }

        int roundNumber = 0;
        for (int[][] roundResults: info)
        {
            int tableIndex = 0;
            for (int[] tableResult: roundResults)
            {
                String boardNumberString;
                if (boolHasConstantBoardsPerRound)
                {
                    // With a constant count only the first board is written, as a one-based set
                    // number: boards 6, 7 and 8 with 3 per round and offset 0 give set 3.
                    int boardNumber = tableResult[infoOffset] - boardOffset;
                    boardNumberString = "" + (boardNumber / boardsPerRoundMax + 1);
                }
                else
                {
                    // Variable boards per round: list all the boards with dots between them
                    if (tableResult.length > infoOffset)
                    {
                        // Each stored board is written after a dot, so boards 4, 5 and 6 become
                        // .4.5.6, and a table with no boards writes a lone dot.
                        boardNumberString = "";
                        for (int i = infoOffset; i < tableResult.length; ++i)
                        {
                            boardNumberString += "." + tableResult[i];
                        }
                    }
                    else
                    {
                        boardNumberString = ".";
                    }
                }

                if (playingUnit == PlayingUnitType.INDIVIDUALTYPE)
                {
                    // Unit numbers are written one-based.
                    tableStrings[tableIndex] += (tableResult[0] + 1) + "," +
                            (tableResult[1] + 1) + "," +
                            (tableResult[2] + 1) + "," +
                            (tableResult[3] + 1) + "," +
                            boardNumberString + ",";
                }
                else if ((playingUnit == PlayingUnitType.TEAMTYPE) && (ewPairOffset != 0))
                {
                    // With a mid-match pair switch, only the even rounds are reported
                    if  (!boolTeamPairSwitchMidMatch || (roundNumber % 2 == 0))
                    {
                        // Team units are folded modulo the team count (numberOfPairs / 2), so both
                        // pairs of a team print the same team number; this branch needs a non-zero
                        // ewPairOffset.
                        tableStrings[tableIndex] += (tableResult[0] % (numberOfPairs >> 1) + 1) + "," +
                                (tableResult[1] % (numberOfPairs >> 1) + 1) + "," +
                                boardNumberString + ",";
                    }
                }
                else // PAIR
                {
                    tableStrings[tableIndex] += (tableResult[0] + 1) + "," +
                            (tableResult[1] + 1) + "," +
                            boardNumberString + ",";
                }
                ++tableIndex;
            }  // on to next table
            ++roundNumber;
        }   // on to next round

        for (int i = 0; i < numberOfTables; ++i)
        {
            // Each table string ends with the comma of its last entry, which is cut before the
            // newline is added.
            returnString += tableStrings[i].substring(0, (tableStrings[i].length() - 1)) + "\n";
        }

        return returnString;
    }


    /**
     * Adds marker lines after the scorer text: ####MIP with the missing pair, ####ROV with the
     * rover index, ####STO with the scoring type when a tournament exists, ####ROP with the
     * displaced pairs when present, and ####O7P with the parameter string.
     */
    public String getPairsScorerStringWithPostamble() throws VariableBoardsPerRoundException
    {
        String returnString = getPairsScorerString();

        if (returnString == null)
            returnString = new String("");

        returnString += "####MIP=" + missingPair + "\n";
        returnString += "####ROV=" + roverIndex + "\n";
        if (tournament != null)
        {
            returnString += "####STO=" + tournament.scoringTypeOrdinal + "\n";
        }
        if (displacedPairsForRounds != null)
        {
            returnString += "####ROP=" + getRovedOutPairsString() + "\n";
        }
        returnString += "####O7P=" + getO7PString();
        return returnString;
    }

    /**
     * Joins the session settings into one dot-separated string: booleans as 1 or 0, enums as
     * ordinals or -1, section limits as slash lists. The field order matches indexes 6 to 59 read
     * by populateParametersFromOthStringArray, so a new field has to go in the same position in
     * both; the trailing x fields are spare slots that the parser leaves at their defaults.
     */
    public String getO7PString() {
        String minPlayersString;
        // Missing or empty section limits are written as x; otherwise a list such as [6, 9]
        // becomes 6/9, the trailing slash being cut.
        if (minPlayersForSections == null || minPlayersForSections.size() == 0) {
            minPlayersString = "x";
        } else {
            minPlayersString = "";
            for (Integer i : minPlayersForSections) {
                minPlayersString += i + "/";
            }
            minPlayersString = minPlayersString.substring(0, minPlayersString.length()-1);
        }
        String minTablesString;
        if (minTablesForSections == null || minTablesForSections.size() == 0) {
            minTablesString = "x";
        } else {
            minTablesString = "";
            for (Integer i : minTablesForSections) {
                minTablesString += i + "/";
            }
            minTablesString = minTablesString.substring(0, minTablesString.length()-1);
        }
        return
                        (boolResultsVisibleToPlayers ? "1" : "0") + "." +
                        (boolRankingsVisibleToPlayers ? "1" : "0") + "." +
                        (boolShowScoresAfterResultEntry ? "1" : "0") + "." +
                        (boolHandDiagramsVisibleToPlayers ? "1" : "0") + "." +
                        (boolFlashUpdateAfterResultEntry ? "1" : "0") + "." +
                        (boolAllPlayedResultsVisible ? "1" : "0") + "." +
                        (boolPlayersCanChangeDeviceId ? "1" : "0") + "." +
                        mitchellEwAddend + "." +
                        resultsViewTimeoutMillis + "." + //TIME AFTER WHICH TO TIME OUT TO RESULTS VIEW
                        boardOffset + "." + //offset
                        minPlayersString + "." +
                        minTablesString + "."+
                        (boolPlayersCanChangeNames ? "1" : "0") + "." +
                        defaultNameStyle + "." +
                        sectionTableNameScheme + "." +
                        phoneSpectatorAccess.ordinal() + "." +
                        webSpectatorAccess.ordinal() + "." +
                        (boolQuickAdjustmentButtonEnabled ? "1" : "0") + "." +
                        (boolOppsVerify ? "1" : "0") + "." +
                        hesitationMitchellNamingStyle.ordinal() + "." +
                        (creationSSID != null ? creationSSID.replace(".", "") : "x") + "."+
                        (boolRecordLead ? "1" : "0") + "." +
                        (boolRecordAuction ? "1" : "0") + "." +
                        (boolRecordHands ? "1" : "0") + "." +
                        (boolAdjustmentsVisibleToPlayers ? "1" : "0") + "." +
                        (boolMustRecordLead ? "1" : "0")  + "."+
                        (boolMustRecordAuction ? "1" : "0") + "." +
                        (boolMustRecordHands ? "1" : "0") + "." +
                        higherOrderTeamsParameter + "." +
                        pivotTeamsParameter + "." +
                        (boolAbbreviateAsFirstName ? "1" : "0") + "." +
                        (boolRankingsVisibleToPlayersAtEnd ? "1" : "0") + "."+
                        (boolRecordNotes ? "1" : "0") + "." +
                        (boolWarnArrowSwitch ? "1" : "0") + "." +
                        (boolWarnShare ? "1" : "0") + "." +
                        (boolWarnOoo ? "1" : "0") + "." +
                        (boolWarnUnlikelyScore ? "1" : "0") + "." +
                        (boolPlayersCanChangeNamesFirstRoundOnly ? "1" : "0")+ "." +
                        (boolCreatedAsN2? "1" : "0") + "." +
                        (boolWarnNewName ? "1" : "0") + "." +
                        teamSignInMode.ordinal() + "." + //team sign in mode
                        victoryPointScaleParameter + "." +
                        intrinsicRemainder + "." +
                        minAndroidVersion + "." +
                        minMacVersion + "." +
                        swissBarrier + "." +
                        (swissTripleProtocol == null ? -1 : swissTripleProtocol.ordinal()) + "." +
                        (swissTableAssignmentProtocol == null ? -1 : swissTableAssignmentProtocol.ordinal()) + "." +
                        (boolMasterpoints ? "1" : "0") + "." +
                        (stratificationType != null ? stratificationType.ordinal() : -1) + "." +
                        numberOfStrata + "." +
                        (boolNeubergCorrectAtEndOnly ? "1" : "0") + "." +
                        cafeFirstStationaryTable + "." +
                        barometerOrTeachingBoardsPerTable + "." +
                        // placeholder slots
                        "x." +
                        "x." +
                        "x." +
                        "x." +
                        "x." +
                        "x." +
                        "x." +
                        "x." +
                        "x." +
                        "x." +
                        "x." +
                        "x." +
                        "x." +
                        "x." +
                        "x";
    }

    //get rove-out pairs as string
    public String getRovedOutPairsString() {
        if (displacedPairsForRounds == null || displacedPairsForRounds.length <= 0) {
            return new String("x");
        }
        String st = new String("");
        for (int pair : displacedPairsForRounds) {
            st += "/"+pair;
        }
        return st.substring(1);
    }

    public void populateParameters() {
        numberOfRounds = info.length;
    }

    /**
     * Returns the unit numbers at a table, two for pairs and teams and four for individuals. A
     * null table, or one seating a phantom person or the missing pair, gives an array of -1 so
     * callers treat it as not playing.
     */
    public int[] getNSEWForRoundAndTable(int roundCount, int table) throws Exception {
        if (playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
            if (info[roundCount][table] == null) {
                return new int[]{-1, -1, -1, -1};
            }
            int north = info[roundCount][table][0];
            int south = info[roundCount][table][1];
            int ew = info[roundCount][table][2];
            int ew2 = info[roundCount][table][3];
            if (oddPersonsCount > 0) {
                if (north == missingPerson1 || south == missingPerson1 || ew == missingPerson1 || ew2 == missingPerson1) {
                    return new int[]{-1, -1, -1, -1};
                }
                if (oddPersonsCount >= 2) {
                    if (north == missingPerson2 || south == missingPerson2 || ew == missingPerson2 || ew2 == missingPerson2) {
                        return new int[]{-1, -1, -1, -1};
                    }
                }
                if (oddPersonsCount == 3){
                    if (north == missingPerson3 || south == missingPerson3 || ew == missingPerson3 || ew2 == missingPerson3) {
                        return new int[]{-1, -1, -1, -1};
                    }
                }
            }
            return new int[]{info[roundCount][table][0], info[roundCount][table][1],
            info[roundCount][table][2], info[roundCount][table][3]};
        } else {
            if (info[roundCount][table] == null) {
                return new int[]{-1, -1};
            }

            int north = info[roundCount][table][0];
            int south = info[roundCount][table][1];
            if (north == missingPair || south == missingPair) {
                return new int[]{-1, -1};
            }

            //nsew coords are pair coords
            return new int[]{info[roundCount][table][0], info[roundCount][table][1]};
        }
    }

    /**
     * Scans the round's tables in order and returns the first one seating the unit, or -1. Null
     * tables are counted but skipped, and seats 2 and 3 are searched only for four-person vectors.
     */
    public int getTableForRoundAndPlayer(int roundCount, int playerCoords) throws Exception {
        boolean found = false;
        int table = 0;
        for (int[] entry : info[roundCount]) {
            if (entry == null || entry[0] != playerCoords && entry[1] != playerCoords
                    && !(infoOffset == 4 && (entry[2] == playerCoords || entry[3] == playerCoords))) {table++;} else {found = true;break;}
        }
        if (!found) {
            return -1;
        }

        return table;
    }

    /**
     * -1 from the table lookup becomes null here, so callers must check for null rather than -1.
     */
    public int[] getNSEWForRoundAndPlayer(int roundCount, int playerCoords) throws Exception {
        int tableNumber = getTableForRoundAndPlayer(roundCount, playerCoords);
        if (tableNumber == -1) {
            return null;
        }
        return getNSEWForRoundAndTable(roundCount,tableNumber);
    }

    /**
     * Returns the stored board numbers for a table, boardOffset included; the table vector must
     * exist.
     */
    int[] getBoardsForRoundAndTable (int round, int table) {
        int boardCount = info[round][table].length - infoOffset;
        int[] ret = new int[boardCount];
        java.util.Arrays.fill(ret, -1);
        System.arraycopy(info[round][table], infoOffset, ret, 0, boardCount);
        return ret;
    }

    int[] getBoardsForRoundAndPlayer (int round, int playerCoords) throws Exception {
        int tableNumber = getTableForRoundAndPlayer(round, playerCoords);
        if (tableNumber == -1) {
            return null;
        }
        return getBoardsForRoundAndTable(round, tableNumber);
    }

    /**
     * minPlayersForSections holds the first unit index of each section after the first, so its
     * size plus one is the section count.
     */
    public int getNumberOfSections() {
        if (minPlayersForSections == null) {
            return 1;
        }
        return minPlayersForSections.size() + 1;
    }

    /**
     * minTablesForSections holds the first table of each later section. With [6, 9] and 12 tables,
     * section 0 has 6 tables, section 1 has 9 - 6 = 3 and section 2 has 12 - 9 = 3.
     */
    public int getNumberOfTablesInSection(int section) {
        if (minTablesForSections == null || minTablesForSections.size() == 0) {
            return numberOfTables;
        }
        if (section > 0) {
            int maxTables;
            int minTables;
            if (section == minTablesForSections.size()) {
                maxTables = numberOfTables;
                minTables = minTablesForSections.get(section - 1);
            } else {
                maxTables = minTablesForSections.get(section);
                minTables = minTablesForSections.get(section - 1);
            }
            return maxTables - minTables;
        } else {
            return minTablesForSections.get(section);
        }
    }

    /**
     * The section count comes from the unit limits while sizes come from the table limits;
     * addSection appends to both lists together, which keeps them the same length.
     */
    public int getMaximumNumberOfTablesInAnySection() {
        int maxMembers = -1;
        int sectionCount = getNumberOfSections();
        int candidateMembers;
        for (int i = 0; i < sectionCount; i++) {
            candidateMembers = getNumberOfTablesInSection(i);
            if (maxMembers < candidateMembers) {
                maxMembers = candidateMembers;
            }
        }
        return maxMembers;
    }

    /**
     * With limits [6, 9], tables 0 to 5 are section 0, tables 6 to 8 section 1 and table 9 onward
     * section 2.
     */
    public int getSectionIndexForTable(int table) {
        if (minTablesForSections == null) {
            return 0;
        }
        int sectionCount = 0;
        for (Integer i : minTablesForSections) {
            if (i > table) {
                return sectionCount;
            }
            ++sectionCount;
        }
        return sectionCount;
    }

    /**
     * Index 0 gives A, 1 gives B, and so on by character code.
     */
    public String getSectionName (int i) {
        return "" + (char) (i + 65);
    }

    public int getNumberOfRounds() {
        return info.length;
    }

    public void activateRover() {
        boolRoverActive = true;
        Toast.makeText(BrianActivity.activity, "Rover activation not implemented yet", Toast.LENGTH_LONG).show();
    }

    public void deactivateRover() {
        boolRoverActive = false;
        Toast.makeText(BrianActivity.activity, "Rover deactivation not implemented yet", Toast.LENGTH_LONG).show();
    }

    /**
     * getStanzaCount reads pivotPoints, so for a team event with pivotTeamsParameter above zero
     * populatePivotInfo must have run first.
     */
    public boolean hasStanzas() {
        return (playingUnit == PlayingUnitType.TEAMTYPE && pivotTeamsParameter > 0 && getStanzaCount() > 1);
    }

    /**
     * Finds rounds before which every board has either finished or not yet started. For each board
     * it records the first and last round the board is played in; rounds from the first + 1
     * through the last cannot be break points, so a board played in rounds 0 and 2 blocks rounds 1
     * and 2. Round 0 is always kept, and unplayed boards keep their initial values, so their inner
     * loop runs zero times.
     */
    public void populateDealsbreakInfo() {
        int[] lowestAppearingRoundForBoard = new int[numberOfBoards];
        Arrays.fill(lowestAppearingRoundForBoard, numberOfRounds);
        int[] highestAppearingRoundForBoard = new int[numberOfBoards];
        Arrays.fill(highestAppearingRoundForBoard, -1);

        int roundRunner = 0;
        for (int[][] roundInfo : info) {
            for (int[] tableInfo : roundInfo) {
                for (int boardRunner = infoOffset; boardRunner < tableInfo.length; boardRunner++) {
                    int boardNumber = tableInfo[boardRunner] - boardOffset;
                    if (roundRunner < lowestAppearingRoundForBoard[boardNumber]) {
                        lowestAppearingRoundForBoard[boardNumber] = roundRunner;
                    }
                    if (roundRunner > highestAppearingRoundForBoard[boardNumber]) {
                        highestAppearingRoundForBoard[boardNumber] = roundRunner;
                    }
                }
            }
            roundRunner++;
        }

        boolean[] roundCanBeSuppressed = new boolean[numberOfRounds];
        Arrays.fill(roundCanBeSuppressed, true);

        for (int boardNumber = 0; boardNumber < numberOfBoards; boardNumber++) {
            for (int roundToSuppress = lowestAppearingRoundForBoard[boardNumber] + 1; roundToSuppress <= highestAppearingRoundForBoard[boardNumber];
                 roundToSuppress++) {
                roundCanBeSuppressed[roundToSuppress] = false;
            }
        }
        int unsuppressedRounds = 0;
        for (roundRunner = 0; roundRunner < numberOfRounds; roundRunner++) {
            if (roundCanBeSuppressed[roundRunner]) {
                unsuppressedRounds++;
            }
        }
        dealsbreakPoints = new int[unsuppressedRounds];
        unsuppressedRounds = 0;
        for (roundRunner = 0; roundRunner < numberOfRounds; roundRunner++) {
            if (roundCanBeSuppressed[roundRunner]) {
                dealsbreakPoints[unsuppressedRounds] = roundRunner;
                unsuppressedRounds++;
            }
        }
    }

    /**
     * Only non-Swiss team movements where each team meets a single opponent per board qualify, and
     * then only when every round is a pivot point, that is, no match spans rounds. Pivot points
     * are computed on first use.
     */
    public boolean isTeamPairSwitchMidMatchAvailable() {
        if (playingUnit == PlayingUnitType.TEAMTYPE && swissBarrier == -1 && areTeammatesOfOpponentsOpponentsOfTeammatesOnEveryBoard()) {
            if (pivotPoints == null) populatePivotInfo();
            return (pivotPoints != null && pivotPoints.length == numberOfRounds);
        } else {
            return false;
        }
    }

    /**
     * Marks rounds where a team match may break. Units are folded to teams modulo numberOfTables.
     * For each table and round, it searches from the same round forward for another table where
     * the same two teams sit with seats reversed; every round after the first, up to that one,
     * then lies inside a match and cannot be a pivot. Movements that fail the outer test get the
     * single pivot point 0.
     */
    public void populatePivotInfo() {
        if (playingUnit == PlayingUnitType.TEAMTYPE && swissBarrier == -1 && areTeammatesOfOpponentsOpponentsOfTeammatesOnEveryBoard()) {
            boolean[] roundCanBeSuppressed = new boolean[numberOfRounds];
            Arrays.fill(roundCanBeSuppressed, true);

            for (int round = 0; round < numberOfRounds -1; round ++) {
                int[][] currentRoundInfo = info[round];
                for (int table = 0; table < numberOfTables -1; table++) {
                    Log.i("N", "r:" + round + "/" + numberOfRounds +" t:" + table + "/" + numberOfTables);
                    int nsAsNsNS = currentRoundInfo[table][0] % numberOfTables;
                    int ewAsEWEW = currentRoundInfo[table][1] % numberOfTables;
                    for (int round2 = round; round2 < numberOfRounds; round2++) {
                        int[][] currentRound2Info = info[round2];
                        for (int table2 = 0; table2 < numberOfTables; table2++) {
                            if (table2 == table) continue;
                            if (currentRound2Info[table2][0] % numberOfTables == ewAsEWEW && currentRound2Info[table2][1] % numberOfTables == nsAsNsNS) {
                                // the same two units meet again with seats reversed
                                for (int uncontaminatedRound = round +1; uncontaminatedRound <= round2; uncontaminatedRound++) {
                                    roundCanBeSuppressed[uncontaminatedRound] = false;
                                }
                                // Setting round2 to numberOfRounds and breaking leaves both search
                                // loops after the first reversed meeting is found.
                                round2 = numberOfRounds;
                                break;
                            }
                        }
                    }
                }
            }

            int unsuppressedRounds = 0;
            for (int roundRunner = 0; roundRunner < numberOfRounds; roundRunner++) {
                if (roundCanBeSuppressed[roundRunner]) {
                    unsuppressedRounds++;
                }
            }
            Log.i("PI", Arrays.toString(roundCanBeSuppressed));

            pivotPoints = new int[unsuppressedRounds];
            unsuppressedRounds = 0;
            for (int roundRunner = 0; roundRunner < numberOfRounds; roundRunner++) {
                if (roundCanBeSuppressed[roundRunner]) {
                    pivotPoints[unsuppressedRounds] = roundRunner;
                    unsuppressedRounds++;
                }
            }
        } else {
            pivotPoints = new int[]{0};
        }

    }

    public int getMaxStanzas () {
        switch (pivotTeamsParameter) {
            case 0: return 1;
            case 1: return 3;
            default: return 6;
        }
    }

    public int getStanzaCount() {
        int max = getMaxStanzas();
        if (pivotPoints.length > max) return max;
        return pivotPoints.length;
    }

    /**
     * Groups the pivot segments into stanzas as evenly as possible, with earlier stanzas taking
     * the extra ones. With pivots [0, 2, 4, 6, 8, 10, 12] and 3 stanzas the segments split 3, 2,
     * 2: rounds 0 to 5 are stanza 0, rounds 6 to 9 stanza 1 and rounds 10 onward stanza 2. Pivot 0
     * is not counted because counting starts at index 1.
     */
    public int[] getStanzasForRounds() {
        int[] stanzas = new int[numberOfRounds];
        int stanzaCount = getStanzaCount();
        if (stanzaCount == 1) {
            Arrays.fill(stanzas, 0);

            return stanzas;
        }
        int normalStanzaLength = pivotPoints.length / stanzaCount;
        int numberOfLongerStanzas = pivotPoints.length % stanzaCount;
        int nextStanzaPivotRow = 1;
        int stanzaCounter = 0;
        int stanzaDurationSoFar = 0;
        for (int round = 0; round < numberOfRounds; round++) {
            if (nextStanzaPivotRow < pivotPoints.length && round == pivotPoints[nextStanzaPivotRow]) {
                nextStanzaPivotRow++;
                stanzaDurationSoFar++;
                if (stanzaDurationSoFar == normalStanzaLength + (stanzaCounter < numberOfLongerStanzas ? 1 : 0)) {
                    stanzaCounter++;
                    stanzaDurationSoFar = 0;
                }
            }
            stanzas[round] = stanzaCounter;
        }
        return stanzas;
    }



    /**
     * Recomputes every round's stanza on each call.
     */
    public int getStanzaForRound(int round) {
        return getStanzasForRounds()[round];
    }

    /**
     * Splits units into winner groups, the sets of units compared with each other because they
     * play the same boards in the same direction. Individuals are handled by their own method and
     * teams form one group holding every pair. For pairs, group numbers spread along shared boards
     * until every pair has one.
     */
    public void populateWinnerGroupInfo () throws Exception
    {
        if (playingUnit == PlayingUnitType.INDIVIDUALTYPE)
        {individualMovementPopulateWinnerGroupInfo();return;}
        if (playingUnit == PlayingUnitType.TEAMTYPE)
        {
            // For teams every pair is in group 0, and the person range spans all persons.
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
        // The seed is the N-S unit of table 0 in round 1 when that exists, otherwise pair 0;
        // recentlyAdded then counts pairs with a group, starting at 1 for the seed.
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
                // All N-S pairs that played board i join the group of the first of them already
                // grouped; a pair already in a different group means the movement links the two
                // groups, and the method throws. E-W pairs are handled the same way below.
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

            // A pass that assigned nothing means the remaining pairs are not linked by boards to
            // any grouped pair, so the lowest unassigned pair opens the next group, numbered
            // ++numberOfWinners.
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

        // Groups are numbered 0 to numberOfWinners, so adding one gives the count; a two-winner
        // Mitchell ends with N-S pairs in group 0, E-W pairs in group 1 and a count of 2.
        numberOfWinners++;
        playersForWinnerGroups=new int[numberOfWinners][];
        minPairForWinnerGroups = new int[numberOfWinners];
        maxPairForWinnerGroups = new int[numberOfWinners];
        // Minimums start at 10000 as a value above any pair index. maxWinnerGroupSize is the
        // widest index span, so a group of pairs 3, 5 and 9 spans 7.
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
            if ((maxPairForWinnerGroups[i]-minPairForWinnerGroups[i]+1)>maxWinnerGroupSize)
                maxWinnerGroupSize =maxPairForWinnerGroups[i]-minPairForWinnerGroups[i]+1;
        }
    }

    /**
     * Returns where a person first sits. Round 0 seats are returned directly. A person first seen
     * later gets table numberOfTables, one past the last real table, and a seat by arrival order
     * among latecomers: the first North, the second South, the third East and any later one West.
     * null if the person is never seated.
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
     * Pair version of the initial location: a latecomer pair gets table numberOfTables, N-S if it
     * is the first latecomer and E-W otherwise.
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
     * Person version of the winner-group flood fill, seeded with person 0 and using the N-S and
     * E-W seat pairs of each table.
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
     * Lists, ascending and without repeats, the units that sat in the given direction at any table
     * where the board was played. The axis ordinal is used as the info column, so N-S reads column
     * 0 and E-W column 1. boardNumber is zero-based and boardOffset is added before comparing.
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
     * Person version: N-S means seats 0 and 1 and E-W seats 2 and 3, with boards read from column
     * 4 on.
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
     * Two rounds at two tables with two boards per table; only info and the count fields are set,
     * and populateParameters takes the round count from info.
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
     * Counts scheduled board results: each pair or team table contributes its vector length minus
     * two unit slots, each individual table its length minus four. Null tables, tables with a
     * negative unit and tables seating the missing pair or a phantom person add nothing.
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
     * Returns an empty position for the missing pair itself and for any pair whose opponent is the
     * missing pair, since neither plays.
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
     * Returns the seat of the real pair facing the missing pair: if the missing pair is E-W, that
     * pair is N-S, and the other way round. Empty when there is no odd pair or no such table.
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
     * Unit number of the pair facing the missing pair in the round, or -1 when there is none or
     * the round is out of range.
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
    /**
     * Position of the given pair only when it faces the missing pair; otherwise empty.
     */
    public PairPosition getLocationForSpecificSitOutPairInRound(int passedRound, int passedPair) {
        int table;
        if (!boolOddPair) {
            return new PairPosition(); // empty
        }
        int[][] roundInfo = info[passedRound];
        table = 0;
        for (int[] tableInfo : roundInfo) {
            if (tableInfo != null) {
                // Look for the pair north-south
                if (tableInfo[0] == passedPair) {
                    return (tableInfo[1] == missingPair ? new PairPosition(table, Axis.NORTHSOUTH) : new PairPosition());
                }
                // Look for the pair east-west
                else if (tableInfo[1] == passedPair) {
                    return (tableInfo[0] == missingPair ? new PairPosition(table, Axis.EASTWEST) : new PairPosition());
                }
            }
            table++;
        }
        return new PairPosition(); // empty
    }

    /**
     * Empty when the person is a phantom or shares the table with one; comparisons against unused
     * phantom slots hold -1 and never match a seat.
     */
    public PersonPosition getLocationForPersonInRound(int passedRound, int passedPerson) {
        int table;
        // Check for sit out first
        if (oddPersonsCount > 0 && (passedPerson == missingPerson1 || (oddPersonsCount > 1 && (passedPerson == missingPerson2 || (oddPersonsCount > 2 && passedPerson == missingPerson3))))) {
            return new PersonPosition();
        }

        int[][] roundInfo = info[passedRound];
        table = 0;
        for (int[] tableInfo : roundInfo) {
            if (tableInfo != null) {
                if (tableInfo[0] == passedPerson) {         // person is at North
                    if ((oddPersonsCount <= 0) ||
                            (tableInfo[1] != missingPerson1) &&
                                    (tableInfo[1] != missingPerson2) &&
                                    (tableInfo[1] != missingPerson3) &&
                                    (tableInfo[2] != missingPerson1) &&
                                    (tableInfo[2] != missingPerson2) &&
                                    (tableInfo[2] != missingPerson3) &&
                                    (tableInfo[3] != missingPerson1) &&
                                    (tableInfo[3] != missingPerson2) &&
                                    (tableInfo[3] != missingPerson3)) {    // no one else at the table is a sit out
                        return new PersonPosition(table, Seat.NORTH);
                    }
                    return new PersonPosition();
                } else if (tableInfo[1] == passedPerson) {         // person is at South
                    if ((oddPersonsCount <= 0) ||
                            (tableInfo[0] != missingPerson1) &&
                                    (tableInfo[0] != missingPerson2) &&
                                    (tableInfo[0] != missingPerson3) &&
                                    (tableInfo[2] != missingPerson1) &&
                                    (tableInfo[2] != missingPerson2) &&
                                    (tableInfo[2] != missingPerson3) &&
                                    (tableInfo[3] != missingPerson1) &&
                                    (tableInfo[3] != missingPerson2) &&
                                    (tableInfo[3] != missingPerson3)) {    // no one else at the table is a sit out
                        return new PersonPosition(table, Seat.SOUTH);
                    }
                    return new PersonPosition();
                } else if (tableInfo[2] == passedPerson) {         // person is at East
                    if ((oddPersonsCount <= 0) ||
                            (tableInfo[0] != missingPerson1) &&
                                    (tableInfo[0] != missingPerson2) &&
                                    (tableInfo[0] != missingPerson3) &&
                                    (tableInfo[1] != missingPerson1) &&
                                    (tableInfo[1] != missingPerson2) &&
                                    (tableInfo[1] != missingPerson3) &&
                                    (tableInfo[3] != missingPerson1) &&
                                    (tableInfo[3] != missingPerson2) &&
                                    (tableInfo[3] != missingPerson3)) {    // no one else at the table is a sit out
                        return new PersonPosition(table, Seat.EAST);
                    }
                    return new PersonPosition();
                } else if (tableInfo[3] == passedPerson) {         // person is at West
                    if ((oddPersonsCount <= 0) ||
                            (tableInfo[0] != missingPerson1) &&
                                    (tableInfo[0] != missingPerson2) &&
                                    (tableInfo[0] != missingPerson3) &&
                                    (tableInfo[1] != missingPerson1) &&
                                    (tableInfo[1] != missingPerson2) &&
                                    (tableInfo[1] != missingPerson3) &&
                                    (tableInfo[2] != missingPerson1) &&
                                    (tableInfo[2] != missingPerson2) &&
                                    (tableInfo[2] != missingPerson3)) {    // no one else at the table is a sit out
                        return new PersonPosition(table, Seat.WEST);
                    }
                    return new PersonPosition();
                }
            }
            table++;
        }
        return new PersonPosition(); // empty
    }

    /**
     * Every index is bounds-checked, so out-of-range rounds or tables and null entries give -1
     * instead of throwing.
     */
    public int getPairAtPositionInRound(PairPosition p, int passedRound) {
        if (info != null &&
                p != null && p.tableIndex != -1 &&
                info.length > passedRound && info[passedRound] != null &&
                info[passedRound].length > p.tableIndex && info[passedRound][p.tableIndex] != null &&
                info[passedRound][p.tableIndex].length > p.axis.ordinal()) {
            return info[passedRound][p.tableIndex][p.axis.ordinal()];
        } else {
            return -1;
        }
    }

    public int getPersonAtPositionInRound(PersonPosition p, int passedRound) {
        if (info != null &&
                p != null && p.tableIndex != -1 &&
                info.length > passedRound && info[passedRound] != null &&
                info[passedRound].length > p.tableIndex && info[passedRound][p.tableIndex] != null &&
                info[passedRound][p.tableIndex].length > p.seat.nsewOrdinal()) {
            return info[passedRound][p.tableIndex][p.seat.nsewOrdinal()];
        } else {
            return -1;
        }
    }

    /**
     * True when any round has a non-null vector at the table; table t must exist in every round
     * array.
     */
    public boolean isTableUsed(int t) {
        for (int[][] round : info) {
            if (round[t] != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Throws InvalidMovementException on a structural error in a pair or team movement: a unit
     * playing itself, a unit at two tables in one round, a unit meeting the same board twice
     * anywhere in the session, or, after initialisation, a non-rover pair sitting out a third
     * time. Unit numbers not below numberOfPairs are skipped as placeholders.
     */
    public void sanityCheck() throws InvalidMovementException {
        if (playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
            individualMovementSanityCheck();
            return;
        }
        // boardPlayed persists across rounds, so repeats in different rounds are caught, while
        // tableOfPair and sittingOut are reset for every round.
        boolean[][] boardPlayed = new boolean[numberOfPairs][numberOfBoards];
        int[] tableOfPair = new int[numberOfPairs];
        int[] sitOutCount = new int[numberOfPairs];
        boolean[] sittingOut = new boolean[numberOfPairs];
        int pairNS;
        int pairEW;
        Arrays.fill(sitOutCount, 0);
        for (int pair = 0; pair < numberOfPairs; pair++) {
            for (int board = 0; board < numberOfBoards; board++) {
                boardPlayed[pair][board] = false;
            }
        }
        for (int round = 0; round < numberOfRounds; round++) {
            Arrays.fill(sittingOut, true);
            Arrays.fill(tableOfPair, -1);
            for (int table = 0; table < numberOfTables; table++) {
                if (info[round][table] == null) {
                    continue;
                }
                pairNS = info[round][table][0];
                pairEW = info[round][table][1];
                if (pairNS == pairEW) {
                    throw new InvalidMovementException("Players playing themselves");
                }
                // In Swiss movements rounds from swissBarrier + 2 on are not yet drawn, so only
                // the self-play check applies to them.
                if ((swissBarrier != -1) && (round >= swissBarrier + 2))
                {
                    continue;
                }
                if (numberOfPairs > pairNS) {
                    if (tableOfPair[pairNS] != -1 && tableOfPair[pairNS] != table) {
                        throw new InvalidMovementException("Players " + getPairNickname(pairNS) + " in two places at once (tables " + getTableName(tableOfPair[pairNS]) + " and " + getTableName(table) + ") in round " + getRoundName(round));
                    }
                    tableOfPair[pairNS] = table;
                    sittingOut[pairNS] = false;
                }
                if (numberOfPairs > pairEW) {
                    if (tableOfPair[pairEW] != -1 && tableOfPair[pairEW] != table) {
                        throw new InvalidMovementException("Players " + getPairNickname(pairEW) + " in two places at once (tables " + getTableName(tableOfPair[pairEW]) + " and " + getTableName(table) + ") in round " + getRoundName(round));
                    }
                    tableOfPair[pairEW] = table;
                    sittingOut[pairEW] = false;
                }
                for (int i = infoOffset; i < info[round][table].length; i++) {
                    int board = info[round][table][i] - boardOffset;
                    if (numberOfPairs > pairNS) {
                        if (boardPlayed[pairNS][board]) {
                            throw new InvalidMovementException("Players " + getPairNickname(pairNS) + " play board for second time in round " + getRoundName(round));
                        }
                        boardPlayed[pairNS][board] = true;
                    }
                    if (numberOfPairs > pairEW) {
                        if (boardPlayed[pairEW][board]) {
                            throw new InvalidMovementException("Players " + getPairNickname(pairEW) + " play board for second time in round " + getRoundName(round));
                        }
                        boardPlayed[pairEW][board] = true;
                    }
                }
            }
            // A pair counts as sitting out when it sat at no table this round. The third absence
            // throws, because the count already stands at two.
            if (boolPostInitializationComplete) {
                int roverIndex = getRoverPairIndex();
                for (int pair = 0; pair < numberOfPairs; pair++) {
                    if (pair != roverIndex && sittingOut[pair]) {
                        if (sitOutCount[pair] > 1) {
                            throw new InvalidMovementException("Player " + getPairNickname(pair) + " sat out three times");
                        } else {
                            sitOutCount[pair]++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Individual checks: nobody faces or partners themself, sits at two tables, or meets a board
     * twice. Phantom indexes at or above numberOfPersons are skipped, and sit-outs are not
     * counted.
     */
    public void individualMovementSanityCheck() throws InvalidMovementException {
        boolean[][] boardPlayed = new boolean[numberOfPersons][numberOfBoards];
        boolean[][] partner = new boolean[numberOfPersons][numberOfPersons];
        int[] tableOfPerson = new int[numberOfPersons];
        int[] sitOutCount = new int[numberOfPersons];
        boolean[] sittingOut = new boolean[numberOfPersons];
        int player1;
        int player2;
        int player3;
        int player4;
        Arrays.fill(sitOutCount, 0);
        for (int player = 0; player < numberOfPersons; player++) {
            for (int board = 0; board < numberOfBoards; board++) {
                boardPlayed[player][board] = false;
            }
            for (int player2Index = 0; player2Index < numberOfPersons; player2Index++) {
                partner[player][player2Index] = false;
            }
        }
        for (int round = 0; round < numberOfRounds; round++) {
            Arrays.fill(sittingOut, true);
            Arrays.fill(tableOfPerson, -1);
            for (int table = 0; table < numberOfTables; table++) {
                if (info[round][table] == null) {
                    continue;
                }
                player1 = info[round][table][0];
                player2 = info[round][table][1];
                player3 = info[round][table][2];
                player4 = info[round][table][3];
                if ((player1 == player3) || (player1 == player4) || (player2 == player3) || (player2 == player4)) {
                    throw new InvalidMovementException("Person playing against themself");
                }
                if ((player1 == player2) || (player3 == player4)) {
                    throw new InvalidMovementException("Person partnering themself");
                }
                if (numberOfPersons > player1) {
                    if (tableOfPerson[player1] != -1 && tableOfPerson[player1] != table) {
                        throw new InvalidMovementException("Person in two places at once");
                    }
                    tableOfPerson[player1] = table;
                    sittingOut[player1] = false;
                }
                if (numberOfPersons > player2) {
                    if (tableOfPerson[player2] != -1 && tableOfPerson[player2] != table) {
                        throw new InvalidMovementException("Person in two places at once");
                    }
                    tableOfPerson[player2] = table;
                    sittingOut[player2] = false;
                }
                if (numberOfPersons > player3) {
                    if (tableOfPerson[player3] != -1 && tableOfPerson[player3] != table) {
                        throw new InvalidMovementException("Persons in two places at once");
                    }
                    tableOfPerson[player3] = table;
                    sittingOut[player3] = false;
                }
                if (numberOfPersons > player4) {
                    if (tableOfPerson[player4] != -1 && tableOfPerson[player4] != table) {
                        throw new InvalidMovementException("Persons in two places at once");
                    }
                    tableOfPerson[player4] = table;
                    sittingOut[player4] = false;
                }
                for (int i = infoOffset; i < info[round][table].length; i++) {
                    int boardIndex = info[round][table][i] - boardOffset;
                    if (numberOfPersons > player1) {
                        if (boardPlayed[player1][boardIndex]) {
                            throw new InvalidMovementException("Person " + getPlayerNickname(player1) + " plays board " + getBoardName(boardIndex) + " for second time in round " + getRoundName(round) + " at table " + getTableName(table));
                        }
                        boardPlayed[player1][boardIndex] = true;
                    }
                    if (numberOfPersons > player2) {
                        if (boardPlayed[player2][boardIndex]) {
                            throw new InvalidMovementException("Person " + getPlayerNickname(player2) + " plays board " + getBoardName(boardIndex) + " for second time in round " + getRoundName(round) + " at table " + getTableName(table));
                        }
                        boardPlayed[player2][boardIndex] = true;
                    }
                    if (numberOfPersons > player3) {
                        if (boardPlayed[player3][boardIndex]) {
                            throw new InvalidMovementException("Person " + getPlayerNickname(player3) + " plays board " + getBoardName(boardIndex) + " for second time in round " + getRoundName(round) + " at table " + getTableName(table));
                        }
                        boardPlayed[player3][boardIndex] = true;
                    }
                    if (numberOfPersons > player4) {
                        if (boardPlayed[player4][boardIndex]) {
                            throw new InvalidMovementException("Person " + getPlayerNickname(player4) + " plays board " + getBoardName(boardIndex) + " for second time in round " + getRoundName(round) + " at table " + getTableName(table));
                        }
                        boardPlayed[player4][boardIndex] = true;
                    }
                }
            }
        }
    }

    /**
     * Takes the South, East and West seats of the last table in round 0 as the phantom persons, as
     * many as oddPersonsCount needs.
     */
    public void guessMissingPersons() {
        missingPerson1 = info[0][info[0].length - 1][1];
        if (oddPersonsCount >= 2) {
            missingPerson2 = info[0][info[0].length - 1][2];
        }
        if (oddPersonsCount == 3) {
            missingPerson3 = info[0][info[0].length - 1][3];
        }
    }

    /**
     * Picks the phantom pair in an odd-pair movement. First choice: the only pair that keeps one
     * table and direction in every round it appears. Next, for standard Mitchell names without
     * rover, the last N-S pair, so 14 pairs give 6. Then the highest-numbered stationary
     * candidate, and finally the last pair.
     */
    public void guessMissingPair() {
        boolean[] candidate;
        PairPosition pp[];     // deduced locations of pairs
        int pair;
        int pairNS;
        int pairEW;
        int table;
        int round;
        int candidateCount;
        candidateCount = pair = numberOfPairs;
        pp = new PairPosition[pair];
        candidate = new boolean[pair];
        Arrays.fill(candidate, true);
        // A pair stops being a candidate the first time it appears at another table or in the
        // other direction; the scan ends early once no candidates remain.
        for (round = 0, candidateCount = pair; round < info.length && candidateCount != 0; round++)
            for (table = 0; table < numberOfTables && candidateCount != 0; table++) {
                if (info[round][table] == null) {
                    continue;
                }
                pairNS = info[round][table][0];
                pairEW = info[round][table][1];
                if (candidate[pairNS]) {
                    if (pp[pairNS] == null) {
                        pp[pairNS] = new PairPosition(Axis.NORTHSOUTH, table);
                    } else if (!pp[pairNS].is(Axis.NORTHSOUTH, table)) {
                        candidate[pairNS] = false;
                        candidateCount--;
                    }
                }
                if (candidate[pairEW]) {
                    if (pp[pairEW] == null) {
                        pp[pairEW] = new PairPosition(Axis.EASTWEST, table);
                    } else if (!pp[pairEW].is(Axis.EASTWEST, table)) {
                        candidate[pairEW] = false;
                        candidateCount--;
                    }
                }
            }

        if (candidateCount == 1) { // only one candidate was found
            for (pair = 0; pair < numberOfPairs; pair++) {
                if (candidate[pair]) {
                    missingPair = pair;
                    return;
                }
            }
        }

        // try to guess based on file name
        if (baseName.toLowerCase().contains("standard") && baseName.toLowerCase().contains("mitchell") && !baseName.toLowerCase().contains("rover")) {
            missingPair = (numberOfPairs / 2) - 1;
            return;                                                             // standard Mitchell mode and no rover-pair
        }

        // if all else fails ....
        for (pair = numberOfPairs - 1; pair >= 0; pair--) {
            if (candidate[pair]) {
                missingPair = pair;
                return;
            }
        }
        missingPair = numberOfPairs - 1;
    }

    public void populateNicknames() {
        // Individual events are numbered by individualMovementPopulateNicknames.
        if (playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
            individualMovementPopulateNicknames();
            return;
        }
        if (numberOfWinners != 1 && numberOfWinners == 2) {
            if (!boolOddPair || missingPair < (numberOfPairs - 1)) {    // If there isn't a missing pair or missing pair isn't last
            }
        }
    }

    /**
     * Compares the tournament's scoring ordinal with the Neuberg-corrected type of the enum
     * matching the unit type; teams and a missing tournament give false.
     */
    public boolean isNeubergCorrected() {
        if (    tournament != null &&
                (
                    ( playingUnit == PlayingUnitType.INDIVIDUALTYPE &&
                            tournament.scoringTypeOrdinal == IndividualScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE.ordinal()
                    ) ||
                    ( playingUnit == PlayingUnitType.PAIRTYPE &&
                            tournament.scoringTypeOrdinal == PairsScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE.ordinal()
                    )
                )
            ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Switches only between uncorrected and Neuberg-corrected matchpoints within the enum for the
     * unit type; any other scoring type, team events and a missing tournament are left unchanged.
     */
    public void setNeubergCorrected (boolean boolCorrected) {
        if (tournament != null) {
            if (playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
                if (tournament.scoringTypeOrdinal == IndividualScoringType.UNCORRECTEDMATCHPOINTSTYPE.ordinal() &&
                        boolCorrected) {
                    tournament.scoringTypeOrdinal = IndividualScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE.ordinal();
                }
                else if (tournament.scoringTypeOrdinal == IndividualScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE.ordinal() &&
                    !boolCorrected) {
                    tournament.scoringTypeOrdinal = IndividualScoringType.UNCORRECTEDMATCHPOINTSTYPE.ordinal();
                }
            } else if (playingUnit == PlayingUnitType.PAIRTYPE) {
                if (tournament.scoringTypeOrdinal == PairsScoringType.UNCORRECTEDMATCHPOINTSTYPE.ordinal() &&
                        boolCorrected) {
                    tournament.scoringTypeOrdinal = PairsScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE.ordinal();
                }
                else if (tournament.scoringTypeOrdinal == PairsScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE.ordinal() &&
                    !boolCorrected) {
                    tournament.scoringTypeOrdinal = PairsScoringType.UNCORRECTEDMATCHPOINTSTYPE.ordinal();
                }
            }
        }
    }

    /**
     * Builds numeric nicknames only when there are several winner groups and some phantom persons.
     * Each person gets group * pad + position in group + 1, where pad is the widest group span
     * rounded up to ten: a span of 13 gives pad 20, so person 15 in group 1 starting at 13 becomes
     * 23.
     */
    public void individualMovementPopulateNicknames() {
        if (numberOfWinners == 1 || (numberOfWinners >= 2 && oddPersonsCount < 1)) {
            return;
        }
        int winningGroupPad = ((maxWinnerGroupSize-1)/10+1)*10;       // max group size rounded up to a multiple of 10
        nicknamesForPlayers = new String[numberOfPersons];
        for (int player = 0; player < numberOfPersons; player++) {
            nicknamesForPlayers[player] = new String(String.valueOf(winnerGroupsForPlayers[player] * winningGroupPad + player - minPersonForWinnerGroups[winnerGroupsForPlayers[player]] + 1));
        }
    }

    /**
     * Returns the board count shared by every non-null table, or -1 when no table exists, and
     * throws as soon as two tables differ.
     */
    public int getBoardsPerRound() throws VariableBoardsPerRoundException {
        int uniformBoardCount = -1;
        for (int round = 0; round < info.length; round++) {
            for (int [] oneTable : info[round]) {
                if (oneTable != null) {
                    if (uniformBoardCount == -1)
                        uniformBoardCount = oneTable.length - infoOffset;
                    else if (uniformBoardCount != oneTable.length - infoOffset)                       // variable num of boards per round is invalid
                        throw new VariableBoardsPerRoundException("non-uniform board count per round");
                }
            }
        }
        return uniformBoardCount;
    }

  /**
   * Changes boards per round. Swiss movements are rebuilt from a skeleton of the same size, and
   * only info, numberOfBoards and maxBoardsInAnyRound are taken from it. Other movements renumber
   * boards so each table keeps its board-set position.
   */
  public void setBoardsPerRound(int newBpr) throws Exception {

    if (swissBarrier != -1) {
      // The initial Swiss draw protocol comes from the create-game layout state when there is one,
      // otherwise the regular protocol.
      SwissInitialMoveProtocol lSwissInitMoveProto = ((BrianActivity.activity.createGameLayoutState != null) ? BrianActivity.activity.createGameLayoutState.swissInitialMoveProtocol : SwissInitialMoveProtocol.REGULARSWISSINITIALMOVEPROTOCOL );
      // numberOfRounds is halved because the skeleton builders double the Swiss round count they
      // are given.
      Session ret = (playingUnit == PlayingUnitType.TEAMTYPE) ?
        getSkeletonSwissTeamsSession((numberOfRounds >> 1), numberOfTables, newBpr, swissTripleProtocol, swissTableAssignmentProtocol, lSwissInitMoveProto) :
        getSkeletonSwissPairsSession((numberOfRounds >> 1), numberOfTables, newBpr, (boolOddPair ? missingPair : -1), swissTripleProtocol, lSwissInitMoveProto);
      if (ret == null) throw new Exception("Couldn't create Swiss skeleton with new number of boards per round");
      if (ret.info == null) throw new Exception("Couldn't create Swiss skeleton with new number of boards per round");
      info = ret.info;
      numberOfBoards = ret.numberOfBoards;
      maxBoardsInAnyRound = ret.maxBoardsInAnyRound;

      sanityCheck();
      return;
    }

    // Read before any change; it throws for movements with uneven board counts.
    int currentBpr = getBoardsPerRound();
    boolean boolTeamPairSwitch = (playingUnit == PlayingUnitType.TEAMTYPE && boolTeamPairSwitchMidMatch);

    if (newBpr < 1 || newBpr > 100) throw new Exception("invalid argument to set boards per round");
    // With a mid-match pair switch each stored round holds half the boards, so the new value must
    // be even and is halved, turning 4 into 2.
    if (boolTeamPairSwitch) {
      if (newBpr % 2 != 0) throw new Exception("invalid argument to set boards per round");
      newBpr >>= 1;
    }

		for (int round = 0; round < numberOfRounds; round++) {
			for (int table = 0; table < numberOfTables; table++) {
				int[] roundArray = info[round][table];
				if (roundArray == null) continue;

				int newArrayLength = infoOffset + newBpr;
				int[] newArray = new int[newArrayLength];
				for (int i=0; i<infoOffset; i++) newArray[i] = roundArray[i];

				// Set index times the new count plus offset gives the first new board; infoOffset
				// is subtracted because the loop index starts at infoOffset. Going from 3 boards
				// per round to 2, a table starting at board 6 with offset 0 is set 2, its first
				// board is 4, and it gets boards 4 and 5.
				int firstNewBoardNumber = (((roundArray[infoOffset] - boardOffset) / currentBpr) * newBpr) + boardOffset - infoOffset;
				for (int i=infoOffset; i<newArrayLength; i++) newArray[i] = firstNewBoardNumber + i;

				info[round][table] = newArray;
			}
    }
    // The board total scales the same way: 27 boards at 3 per round become 18 at 2.
    numberOfBoards = newBpr * numberOfBoards / currentBpr;
    return;
  }

  /**
   * The target number of a reset at board 0, otherwise 0.
   */
  public int getFirstBoardOffsetFromSeries() {
    int				firstBoardOffset = 0;
		if (boardResetsAts != null && boardResetsAts.length > 0 && boardResetsTos.length > 0) {
			if (boardResetsAts[0] == 0) firstBoardOffset = boardResetsTos[0];
    }
    return firstBoardOffset;
  }
  /**
   * Records a new start number through the reset at board 0: an existing one has its target
   * changed, otherwise a reset at 0 is put in front and the other resets move up one slot. The
   * board numbers stored in info are not changed.
   */
  public void setBoardOffset(int newBoardOffset) throws Exception {
    int preStagingAtArray[] = null;
    int preStagingToArray[] = null;
    if (boardResetsAts != null) {
      if (boardResetsAts.length > 0 && boardResetsAts[0] == 0) {
        if (boardResetsTos[0] == newBoardOffset) return;  // no requirement for change, so we no-op
        boardResetsTos[0] = newBoardOffset;
        return;
      }
      // no reset at board 0 yet, so push down the current set of resets
      preStagingAtArray = Arrays.copyOf(boardResetsAts, boardResetsAts.length);
      preStagingToArray = Arrays.copyOf(boardResetsTos, boardResetsTos.length);
      String preStagingTagsArray[] = new String[boardResetsTags.length];
      for (int i=0; i<boardResetsTags.length; i++) {
        preStagingTagsArray[i] = boardResetsTags[i];
      }
    }

    int newSize = (boardResetsAts == null ? 1 : boardResetsAts.length + 1);
    boardResetsAts = new int[newSize];
    boardResetsTos = new int[newSize];
    boardResetsTags = new String[newSize];
    for (int i=1; i<newSize; i++) {
      boardResetsAts[i] = preStagingAtArray[i-1];
      boardResetsTos[i] = preStagingToArray[i-1];
      boardResetsTags[i] = "" + (97+i);
    }

    boardResetsAts[0] = 0;
    boardResetsTos[0] = newBoardOffset;
    boardResetsTags[0] = "";
    return;
  }

  /**
   * Shifts every stored board number by the difference and stores the new offset; every table
   * vector must be non-null.
   */
  public void OBSOLETEsetBoardOffset(int newBoardOffset) throws Exception {
    if (boardOffset == newBoardOffset) return;
    int boardDelta = newBoardOffset - boardOffset;
    for (int round=0; round<numberOfRounds; round++) {
      for (int table=0; table<numberOfTables; table++) {
        int[] roundArray = info[round][table];
        for (int i=infoOffset; i<roundArray.length; i++) roundArray[i] += boardDelta;
      }
    }
    boardOffset = newBoardOffset;
    return;
  }

  /**
   * Splits each round into two consecutive rounds with half the boards each; in the second half
   * one team's pair is replaced by its teammate pair, so both pairs of that team play. Team
   * numbers are units modulo numberOfPairs / 2. Requires an even board count per table.
   */
  public void enableTeamPairSwitch() throws Exception {
    if (playingUnit != PlayingUnitType.TEAMTYPE || boolTeamPairSwitchMidMatch) return;
    int currentBpr = getBoardsPerRound();
    if (currentBpr % 2 != 0) throw new Exception("Pair switch in teams match with odd bpr");
    boolTeamPairSwitchMidMatch = true;

    int newArrayBoardsPerRound = currentBpr >> 1;
    int numberOfExpandedRounds = numberOfRounds << 1;
    int[][][] newInfo = new int[numberOfExpandedRounds][numberOfTables][];

    for (int round = 0; round< numberOfRounds; round++) {
      for (int table = 0; table < numberOfTables; table++) {
        int[] roundArray = info[round][table];
        int[] firstStage = null;
        int[] secondStage = null;
        if (roundArray != null) {
          if (roundArray.length != infoOffset + currentBpr)
            throw new Exception("Corrupt info");

          firstStage = new int[infoOffset + newArrayBoardsPerRound];
          secondStage = new int[infoOffset + newArrayBoardsPerRound];
          // Team vectors have two unit slots, hence the literal 2: the first half copies the units
          // and the first boards, and the second copies the remaining boards after its own two
          // unit slots.
          System.arraycopy(roundArray, 0, firstStage, 0, 2 + newArrayBoardsPerRound);
          System.arraycopy(roundArray, 2 + newArrayBoardsPerRound, secondStage, 2, newArrayBoardsPerRound);

          int oldTeamOne = roundArray[0], oldTeamTwo = roundArray[1];
          // The team with the lower team number keeps its pair and the other changes pair. With 4
          // teams, {1, 6, b0, b1, b2, b3} becomes {1, 6, b0, b1} and then {1, 2, b2, b3}.
          if ((oldTeamOne % (numberOfPairs >> 1)) < (oldTeamTwo % (numberOfPairs >> 1))) {
            secondStage[0] = roundArray[0];
            secondStage[1] = (roundArray[1] > (numberOfPairs >> 1) ? roundArray[1]-(numberOfPairs >> 1) : roundArray[1]+(numberOfPairs >> 1));
          } else {
            secondStage[0] = (roundArray[0] > (numberOfPairs >> 1) ? roundArray[0]-(numberOfPairs >> 1) : roundArray[0]+(numberOfPairs >> 1));
            secondStage[1] = roundArray[1];
          }
        }
        newInfo[(round << 1)][table] = firstStage;
        newInfo[(round << 1) + 1][table] = secondStage;
      }
    }
    info = newInfo;
    numberOfRounds <<= 1;
  }

  /**
   * Reverses enableTeamPairSwitch: each two consecutive rounds merge into one whose units come
   * from the first half and whose boards are the first half's followed by the second's. A table
   * stays null unless both halves have a vector there.
   */
  public void disableTeamPairSwitch() throws Exception {
    if (playingUnit != PlayingUnitType.TEAMTYPE || !boolTeamPairSwitchMidMatch) return;
    if ((numberOfRounds % 2) != 0) throw new Exception("Remove pair switch in teams match with odd number of rounds");
    boolTeamPairSwitchMidMatch = false;
    int currentBpr = getBoardsPerRound();

    int newArrayBoardsPerRound = currentBpr << 1;
    int numberOfContractedRounds = numberOfRounds >> 1;
    int[][][] newInfo = new int[numberOfContractedRounds][numberOfTables][];

    for (int round = 0; round< (numberOfRounds >> 1); round++) {
      for (int table = 0; table < numberOfTables; table++) {
        int[] firstStage = info[(round << 1)][table];
        int[] secondStage = info[(round << 1)+1][table];
        int[] coalescedStage = null;
        if (firstStage != null && secondStage != null) {
          if (firstStage.length != infoOffset + currentBpr || secondStage.length != infoOffset + currentBpr)
            throw new Exception("Corrupt info");

          coalescedStage = new int[infoOffset + newArrayBoardsPerRound];
          System.arraycopy(firstStage, 0, coalescedStage, 0, infoOffset + currentBpr);
          System.arraycopy(secondStage, infoOffset, coalescedStage, infoOffset + currentBpr, currentBpr);
        }
        newInfo[round][table] = coalescedStage;
      }
    }
    info = newInfo;
    numberOfRounds = numberOfRounds >> 1;
  }

  public ArrayList<int[]> getScheduledPlayOccurrencesForBoardIndex(int matchedBoard) {
    return getScheduledPlayOccurrencesForBoardIndex(matchedBoard, false);
  }

  /**
   * Lists each scheduled play of a stored board number as {round, table, units...}, skipping
   * tables that seat a phantom. When segregated by section, plays are gathered per section and
   * then concatenated, so the result is ordered by section rather than by round.
   */
  public ArrayList<int[]> getScheduledPlayOccurrencesForBoardIndex(int matchedBoard, boolean boolSectionsSegregated) {
    ArrayList<ArrayList> sectionPlayOccurrences = new ArrayList<ArrayList>();  // will reference an array for every section
    boolSectionsSegregated = boolSectionsSegregated && (getNumberOfSections() > 1);  // no point segregating a game with one section
    if (boolSectionsSegregated) for (int i=0; i<getNumberOfSections(); i++) sectionPlayOccurrences.add(new ArrayList<int[]>());
    ArrayList<int[]> playOccurrences = new ArrayList<int[]>();  // each int array is { round, table, pairNS, pairEW }, or the four persons for individuals
    if (playingUnit != PlayingUnitType.INDIVIDUALTYPE) {
      for (int round = 0; round < numberOfRounds; round++) {
        for (int table = 0; table < numberOfTables; table++) {
          int[] roundArray = info[round][table];
          if (boolOddPair && roundArray != null && (missingPair == roundArray[0] || missingPair == roundArray[1]))
            continue;  // boards involving the missing pair are ignored
          if (roundArray != null)
            for (int portion = infoOffset; portion < roundArray.length; portion++) {
              if (roundArray[portion] == matchedBoard) {
                int[] tmpPlayOccurrence = new int[]{round, table, roundArray[0], roundArray[1]};
                if (boolSectionsSegregated)
                  ((ArrayList<int[]>) sectionPlayOccurrences.get(getSectionIndexForTable(table))).add(tmpPlayOccurrence);
                else playOccurrences.add(tmpPlayOccurrence);
              }
            }

        }
      }
    } else {
      for (int round = 0; round < numberOfRounds; round++) {
        for (int table = 0; table < numberOfTables; table++) {
          int[] roundArray = info[round][table];
          if (roundArray == null) continue;
          int digitalnexus1 = roundArray[0];
          int digitalnexus2 = roundArray[1];
          int digitalnexus3 = roundArray[2];
          int digitalnexus4 = roundArray[3];

          if (oddPersonsCount > 0 && missingPerson1 == digitalnexus1) continue;
          if (missingPerson1 == digitalnexus2 || missingPerson1 == digitalnexus3 || missingPerson1 == digitalnexus4)
            continue;
          if (oddPersonsCount > 1 && missingPerson2 == digitalnexus1) continue;
          if (missingPerson2 == digitalnexus2 || missingPerson2 == digitalnexus3 || missingPerson2 == digitalnexus4)
            continue;
          if (oddPersonsCount > 2 && missingPerson3 == digitalnexus1) continue;
          if (missingPerson3 == digitalnexus2 || missingPerson3 == digitalnexus3 || missingPerson3 == digitalnexus4)
            continue;
          for (int portion = infoOffset; portion < roundArray.length; portion++) {
            if (roundArray[portion] == matchedBoard) {
              int[] tmpPlayOccurrence = new int[]{round, table, digitalnexus1, digitalnexus2, digitalnexus3, digitalnexus4};
              if (boolSectionsSegregated) ((ArrayList<int[]>) sectionPlayOccurrences.get(getSectionIndexForTable(table))).add(tmpPlayOccurrence);
              else playOccurrences.add(tmpPlayOccurrence);
            }
          }
        }
      }
    }

    // Only the segregated path fills the section lists, so the concatenation only runs for it.
    if (playOccurrences.size() == 0 && sectionPlayOccurrences.size() > 0) {
      for (ArrayList<int[]> anotherSectionPlayOccurrence : sectionPlayOccurrences)
        playOccurrences.addAll(anotherSectionPlayOccurrence);
    }

    return playOccurrences;
  }

  public String getTableName(int index) {
    // Tournament table names take priority when present and long enough; otherwise a nickname is
    // computed.
    if (tournament == null || tournament.namesForTables == null || tournament.namesForTables.length <= index)
      return getTableNickname(index);
    else return tournament.namesForTables[index];
  }

  public String[] getTableNicknames() {
    String[] ret = new String[numberOfTables];
    for (int i=0; i<numberOfTables; i++) ret[i] = getTableNickname(i);
    return ret;
  }


  /**
   * Computed table labels. With sections and scheme 0, table 7 under limits [6, 9] is 2B. Schemes
   * 1 and 2 number sections in blocks of ten above the largest section: with at most 6 tables per
   * section, table 7 is 12 under scheme 1 and 22 under scheme 2.
   */
  public String getTableNickname(int index) {
    if (minTablesForSections != null && minTablesForSections.size() > 0) {
      int guessedSection = (int) 'A';
      int guessedSectionStart = 0;
      for (int limit : minTablesForSections) {
        if (index < limit) break;
        guessedSection++;
        guessedSectionStart = limit;
      }
      guessedSection = (char) guessedSection;
      if (sectionTableNameScheme == 0) {
        return (index + 1 - guessedSectionStart) + String.valueOf((char) guessedSection);
      } else {
        int sectionNameOffset = 10 * ((getMaximumNumberOfTablesInAnySection() / 10) + 1);
        String sectionName = String.valueOf((guessedSection - (int) 'A') * sectionNameOffset + (index + 1 - guessedSectionStart) + (sectionTableNameScheme == 2 ? 10 : 0));
        return sectionName;
      }
    }
    // Classic Swiss table assignment splits tables into halves named A and B; with an odd count
    // the last three are triple tables T1 to T3. For 8 tables index 5 is 2B; for 7 tables index 2
    // is 1B and index 5 is T2.
    if (swissBarrier != -1 && swissTableAssignmentProtocol == SwissTableAssignmentProtocol.CLASSICPROTOCOL) {
		    return numberOfTables % 2 == 0
				        ? (index % (numberOfTables>>1) + 1) + (index/(numberOfTables>>1) != 0 ? "B": "A")
				        : (index < numberOfTables-3 ? (index % ((numberOfTables-3)>>1) + 1) + (index/((numberOfTables-3)>>1) != 0 ? "B" : "A") : "T" + (index+1-(numberOfTables-3)));
    }
    // Otherwise plain one-based numbers, with cafe stationary tables named S1, S2 and on.
    return (cafeFirstStationaryTable == -1 || cafeFirstStationaryTable > index) ? String.valueOf(index+1) : "S" + (index+1-cafeFirstStationaryTable);
  }

  public String getBoardName(int boardIndex) {  // names follow the board reset series, if any
    if (tournament != null) return tournament.getBoardName(boardIndex);
    if (boardResetsAts == null || boardResetsAts.length == 0 || boardIndex < boardResetsAts[0]) return String.valueOf(boardIndex+1);
    // The last reset at or below the board applies: with a reset at 16 to 0, board index 18 is
    // named 18 + 1 + 0 - 16 = 3.
    for (int i=boardResetsAts.length-1; i>=0; i--) if (boardIndex >= boardResetsAts[i]) return String.valueOf(boardIndex+1+boardResetsTos[i]-boardResetsAts[i]);
    return String.valueOf(boardIndex+1);
  }

  /**
   * Team pairs are named after their team with a pair letter, A for the first half of the pair
   * numbers and B for the second.
   */
  public String getPairName(int passedPair) {
    if (tournament != null) return tournament.getPairName(passedPair);
    if (playingUnit == PlayingUnitType.TEAMTYPE)
      return new String(((playingUnit.getFullName() + " "
				        + getTeamNickname(passedPair % (numberOfPairs >> 1))) + " " + BrianActivity.activity.getString(R.string.Pair).toLowerCase(BrianActivity.locale) + " "
				        + ((char) (65 + (passedPair / (numberOfPairs >> 1))))));
	  	else return new String(playingUnit.getFullName() + " " + getPairNickname(passedPair));

  }

  /**
   * Same as getPairName; the round only matters when a tournament supplies the names.
   */
  public String getPairNameInRound(int matchedRound, int passedPair) {
    if (tournament != null) return tournament.getPairNameInRound(matchedRound, passedPair);
    if (playingUnit == PlayingUnitType.TEAMTYPE)
      return new String(((playingUnit.getFullName() + " "
				        + getTeamNickname(passedPair % (numberOfPairs >> 1))) + " " + BrianActivity.activity.getString(R.string.Pair).toLowerCase(BrianActivity.locale) + " "
				        + ((char) (65 + (passedPair / (numberOfPairs >> 1))))));
	  	else return new String(playingUnit.getFullName() + " " + getPairNickname(passedPair));

  }

  public String getPersonName(int passedPerson) { if (tournament != null) return tournament.getPersonName(passedPerson); else
      return new String(playingUnit.getFullName() + " " + getPairNickname(passedPerson)); }

  public String getTeamName(int sideIndex) { if (tournament != null) return tournament.getTeamName(sideIndex); else return String.valueOf(sideIndex+1); }

  /**
   * Groups teams into sides of higherOrderTeamsParameter / 4 teams: with 8, index 5 is side 1 + 5
   * / 2 = 3.
   */
  public String getHigherOrderTeamName(int sideIndex) {
    if (tournament != null) return tournament.getSideName(sideIndex);
    if (higherOrderTeamsParameter == 0) return String.valueOf(sideIndex+1);
    return String.valueOf(1+(sideIndex / (higherOrderTeamsParameter >> 2)));
  }

  /**
   * Swiss rounds come in pairs: index 2k is named k + 1 and index 2k + 1 is k + 1 followed by a,
   * so 3 gives 2a.
   */
  public String getRoundName(int roundIndex) {
    if (tournament != null) return tournament.getRoundName(roundIndex);
    if (swissBarrier == -1) return String.valueOf(roundIndex+1);
    else if (roundIndex % 2 == 0) return String.valueOf((roundIndex >> 1) + 1); else return String.valueOf(1 + (roundIndex >> 1)) + "a";
  }

  /**
   * Produces <prnks>1:name,2:name</prnks>, cutting the comma after the last entry.
   */
  public String getPairNicknamesXml() {
    String ret = "<prnks>";
    for (int i=0; i<numberOfPairs; i++) {
      ret += String.format("%d:%s,", (i+1), getPairNickname(i));
    }
    return ret.substring(0, ret.length()-1) + "</prnks>";
  }

	/**
	 * Pair labels are resolved in this order: individuals split the code into two person indexes a
	 * * 10000 + b; a set nickname wins unless Mitchell naming applies; teams get the team nickname
	 * plus a letter or, in Swiss, a localised N or E by half; a non-blank nickname is checked
	 * again; then a section-relative number.
	 */
	public String getPairNickname(int andi)
	{
		if(playingUnit == PlayingUnitType.INDIVIDUALTYPE)
			return new String(getPlayerNickname(andi / 10000) + BrianActivity.activity.getString(R.string.symcdot) + getPlayerNickname(andi % 10000));
		if(!boolMitchellNamingApplies && nicknamesForPlayers != null && nicknamesForPlayers.length > andi && nicknamesForPlayers[andi] != null)
			return nicknamesForPlayers[andi];
		if(playingUnit == PlayingUnitType.TEAMTYPE)
		{
			if(swissBarrier == -1)
				return new String(getTeamNickname(andi % (numberOfPairs >> 1)) + (char)(65 + (andi / (numberOfPairs >> 1))));
			else
				return new String(getTeamNickname(andi % (numberOfPairs >> 1)) + (new String[]{BrianActivity.activity.getString(R.string.N), BrianActivity.activity.getString(R.string.E)})[andi / (numberOfPairs >> 1)]);
		}

		char andcharSection = 'A';
		String ands = new String("");
		int andminimumPlayerInSection = 0;
		int andnumberOfTables = numberOfTables;

		// This second check only changes the result when Mitchell naming skipped the first one.
		if(nicknamesForPlayers != null && nicknamesForPlayers.length > andi && nicknamesForPlayers[andi] != null && !nicknamesForPlayers[andi].trim().equals(""))
			return nicknamesForPlayers[andi];

		// Finds the unit's section from the limits list, the section's first unit index, its table
		// count and a letter suffix; with sections, the first section is suffixed A.
		if(minPlayersForSections != null && minPlayersForSections.size() > 0)
		{
			int section = 0;
			for(int i = 0; i < minPlayersForSections.size(); ++i)
			{
				if(andi < minPlayersForSections.get(i))
					break;
				++section;
				++andcharSection;
			}
			if(section > 0)
				andminimumPlayerInSection = minPlayersForSections.get(section - 1);
			andnumberOfTables = getNumberOfTablesInSection(section);
			ands = String.valueOf(andcharSection);
		}

		// Under Mitchell naming N-S pairs are 1 to T within the section and E-W pairs their table
		// number plus mitchellEwAddend, so 7 tables with addend 10 turn index 9 into 13. Indexes
		// at or past 2T, such as a rover, get T + 1 unless the addend equals T.
		if(boolMitchellNamingApplies)
		{
			if(andi - andminimumPlayerInSection < andnumberOfTables)
				return andi - andminimumPlayerInSection + 1 + ands;
			else if(andi - andminimumPlayerInSection < (andnumberOfTables << 1))
				return (andi - andminimumPlayerInSection) % andnumberOfTables + 1 + mitchellEwAddend + ands;
			else if(mitchellEwAddend != andnumberOfTables)
				return andnumberOfTables + 1 + ands;
			else
				return andi - andminimumPlayerInSection + 1 + ands;
		}
		else
			return (andi - andminimumPlayerInSection + 1) + ands;
	}

	/**
	 * N-S for the first T pairs of the section, E-W for the next T, and null beyond that, when
	 * Mitchell naming does not apply, or when units are not pairs.
	 */
	public Axis getMitchellPairOrientation(int s)
	{
		if(playingUnit != PlayingUnitType.PAIRTYPE)
			return null;

		if(boolMitchellNamingApplies)
		{
			int andnumberOfTables = numberOfTables;
			int andminimumPlayerInSection = 0;
			if(minPlayersForSections != null && minPlayersForSections.size() > 0)
			{
				int section = 0;
				for(int i = 0; i < minPlayersForSections.size(); ++i)
				{
					if(s < minPlayersForSections.get(i))
						break;
					++section;
				}
				if(section > 0)
					andminimumPlayerInSection = minPlayersForSections.get(section - 1);
				andnumberOfTables = getNumberOfTablesInSection(section);
			}
			if(boolMitchellNamingApplies)
			{
				if(s - andminimumPlayerInSection < andnumberOfTables)
					return Axis.NORTHSOUTH;
				else if(s - andminimumPlayerInSection < (andnumberOfTables << 1))
					return Axis.EASTWEST;
			}
		}
		return null;
	}

	/**
	 * Section-relative person number with the section letter, unless a nickname is set; team pairs
	 * use the team nickname and a letter by half.
	 */
	public String getPlayerNickname(int s)
	{
		char andcharSection = 'A';
		String ands = new String("");
		int andminimumPlayerInSection = 0;

		if(minPlayersForSections != null && minPlayersForSections.size() > 0)
		{
			for(int i : minPlayersForSections)
			{
				if(s < i)
					break;
				++andcharSection;
				andminimumPlayerInSection = i;
			}
			ands = String.valueOf(andcharSection);
		}

		if(nicknamesForPlayers != null && nicknamesForPlayers.length > s && nicknamesForPlayers[s] != null)
			return nicknamesForPlayers[s];
		else if(playingUnit == PlayingUnitType.TEAMTYPE)
			return new String(getTeamNickname(s % (numberOfPairs >> 1)) + (char)(65 + (s / (numberOfPairs >> 1))));
		else
			return (s - andminimumPlayerInSection + 1) + ands;
	}

	/**
	 * Section limits are stored as pair numbers, so the team index is doubled to compare and the
	 * limit halved to subtract: with a limit of 8, team 5 is 5 - 4 + 1 = 2B.
	 */
	public String getTeamNickname(int s)
	{
		char andcharSection = 'A';
		String ands = new String("");
		int andminimumPlayerInSection = 0;

		if(minPlayersForSections != null && minPlayersForSections.size() > 0)
		{
			for(int i : minPlayersForSections)
			{
				if(s << 1 < i)
					break;
				++andcharSection;
				andminimumPlayerInSection = i;
			}
			ands = String.valueOf(andcharSection);
		}

		if(nicknamesForTeams != null && nicknamesForTeams.length > s && nicknamesForTeams[s] != null)
			return nicknamesForTeams[s];
		else
			return (s - (andminimumPlayerInSection >> 1) + 1) + ands;
	}

	/**
	 * Applies the same section arithmetic as getTeamNickname to sides.
	 */
	public String getSideNickname(int i)
	{
		char andcharSection = 'A';
		String ands = new String("");
		int andminimumPlayerInSection = 0;

		if(minPlayersForSections != null && minPlayersForSections.size() > 0)
		{
			for(int in : minPlayersForSections)
			{
				if(i << 1 < in)
					break;
				++andcharSection;
				andminimumPlayerInSection = in;
			}
			ands = String.valueOf(andcharSection);
		}

		if(nicknamesForSides != null && nicknamesForSides.length > i && nicknamesForSides[i] != null)
			return nicknamesForSides[i];
		else
			return (i - (andminimumPlayerInSection >> 1) + 1) + ands;
	}

	/**
	 * Compares the name with each round's computed name and returns the first index that fits, or
	 * -1.
	 */
	public int getRoundIndexFromName(String s)
	{
		if(tournament != null)
			return tournament.getRoundIndexFromName(s);

		for(int round = 0; round < numberOfRounds; ++round)
		{
			if(getRoundName(round).equals(s))
				return round;
		}
		BrianActivity.activity.onStop();
		return -1;
	}

	/**
	 * Names the boards in a matchup vector whose units come first. null gives a dash, no boards a
	 * none label, one board its name. Several boards whose names are numbers without gaps give a
	 * range such as 4-6; gaps or non-numeric names throw inside the try and fall back to a list
	 * such as 4,6,9.
	 */
	public String getOffsetBoardsString(int[] andboards)
	{
		if(andboards == null)
			return BrianActivity.activity.getString(R.string.symdash);
		if(andboards.length < infoOffset + 1)
			return new String(BrianActivity.activity.getString(R.string.none));
		else if(andboards.length == infoOffset + 1)
			return getBoardName(andboards[infoOffset]);

		try
		{
			int andmin;
			int andmax;
			int[] ints = new int[andboards.length - infoOffset];
			andmin = Integer.valueOf(getBoardName(andboards[infoOffset]));
			andmax = Integer.valueOf(getBoardName(andboards[infoOffset]));
			{
				int offset = 0;
				for(int board : andboards)
				{
					if(offset++ < infoOffset)
						continue;
					ints[offset - 1 - infoOffset] = Integer.valueOf(getBoardName(board));
					if(ints[offset - 1 - infoOffset] < andmin)
						andmin = ints[offset - 1 - infoOffset];
					if(ints[offset - 1 - infoOffset] > andmax)
						andmax = ints[offset - 1 - infoOffset];
				}
			}

			// The count test rejects spans that do not match the board count; the loop below then
			// checks that every value in the range is present.
			if(andmax - andmin != andboards.length - (1 + infoOffset))
				throw new Exception("continue0");
			else
			{
				for(int i = andmin; i <= andmax; ++i)
				{
					Boolean b = false;
					for(int in : ints)
					{
						if(in == i)
							b = true;
					}
					if(!b)
						throw new Exception("continue1");
				}
			}

			return new String(String.valueOf(andmin) + "-" + String.valueOf(andmax));
		}
		catch(Exception e)
		{
			String ands = new String("");
			int offset = 0;
			for(int board : andboards)
			{
				if(offset++ < infoOffset)
					continue;
				ands = ands + "," + getBoardName(board);
			}
			return ands.substring(1);
		}
	}

	/**
	 * Adds one board to each matchup marked true in the grid argument. Where possible a table
	 * reuses an existing board that none of its units meets anywhere; otherwise a new number opens
	 * just after the table's highest board, or at the end when that number is already played. The
	 * grid must cover numberOfRounds by numberOfTables, and every table vector must exist.
	 */
	public void addNewBoardToRoundsSpecifiedByMaskForTablesForRounds(boolean[][] io, int andhighestBoardIndexPlayed) throws InvalidMovementException, UntimelyMovementAdjustmentException, UnimplementedFeatureException
	{
		ArrayList<Integer> ali = new ArrayList<Integer>();
		// Rounds with at least one marked table; each can open up to numberOfTables new boards,
		// which sizes the free-slot arrays.
		for(int i = 0; i < numberOfRounds; ++i)
		{
			for(boolean b : io[i])
			{
				if(b)
				{
					ali.add(i);
					break;
				}
			}
		}

		int[][] andnewBoardPerRoundPerTable = new int[numberOfRounds][numberOfTables];
		for(int i = 0; i < andnewBoardPerRoundPerTable.length; ++i)
		{
			for(int j = 0; j < numberOfTables; ++j)
			{
				andnewBoardPerRoundPerTable[i][j] = -1;
			}
		}
		boolean[][] newBoardNeeded = new boolean[numberOfRounds][numberOfTables];
		for(int i = 0; i < newBoardNeeded.length; ++i)
		{
			for(int j = 0; j < numberOfTables; ++j)
			{
				newBoardNeeded[i][j] = true;
			}
		}

		boolean[] frees = new boolean[numberOfBoards + (numberOfTables * ali.size())];
		for(int i = 0; i < frees.length; ++i)
		{
			frees[i] = false;
		}
		for(int round = 0; round < numberOfRounds; ++round)
		{
			int table = 0;
			for(int[] ar : info[round])
			{
				if(io[round][table])
				{
					int tempmin = 0;
					int tempmax = numberOfBoards;
					int tempnewBoard = numberOfBoards;
					int[] aint = null;

					// A table with no boards may take any existing board; the extra zero left by
					// the array size is one more candidate.
					if(ar.length <= infoOffset)
					{
						aint = new int[1 + numberOfBoards];
						for(int i = 0; i < numberOfBoards; ++i)
							aint[i] = i;
					}
					else
					{
						tempmax = ar[infoOffset];
						tempmin = ar[infoOffset];
						for(int i : Arrays.copyOfRange(ar, infoOffset, ar.length))
						{
							if(tempmin > i)
								tempmin = i;
							if(tempmax < i)
								tempmax = i;
						}
						// When the table's boards are not consecutive, the candidates are 0 up to
						// the span and then all boards; otherwise the board after the highest
						// comes first. Either way the fallback moves to the end when that number
						// is at or below the highest played index.
						tempnewBoard = tempmax + 1;
						if(tempnewBoard - tempmin > ar.length - infoOffset)
						{
							aint = new int[numberOfBoards + (tempnewBoard - tempmin)];
							int offset = 0;
							for(int i = 0; i < tempnewBoard - tempmin; ++i)
								aint[offset++] = i;
							for(int i = 0; i < numberOfBoards; ++i)
								aint[offset++] = i;
							if(tempnewBoard <= andhighestBoardIndexPlayed)
								tempnewBoard = numberOfBoards;
						}
						else
						{
							aint = new int[numberOfBoards + 1];
							int offset = 0;
							aint[offset++] = tempnewBoard;
							for(int i = 0; i < numberOfBoards; ++i)
								aint[offset++] = i;
							if(tempnewBoard <= andhighestBoardIndexPlayed)
								tempnewBoard = numberOfBoards;
						}
					}

					// reuse the first candidate board not yet at this table whose scheduled plays involve none of this table's entries
					for(int i : aint)
					{
						boolean alreadyAtTable = false;
						for(int j = infoOffset; j < ar.length; ++j)
						{
							if(ar[j] == i)
							{
								alreadyAtTable = true;
								break;
							}
						}
						if(!alreadyAtTable)
						{
							boolean someoneHasAppeared = false;
							for(int[] arTest : getScheduledPlayOccurrencesForBoardIndex(i))
							{
								// Occurrence arrays end with the units, so their last infoOffset
								// entries are compared with this table's units; any match rules
								// the board out, since a unit would play it twice.
								for(int arTestPart : Arrays.copyOfRange(arTest, arTest.length - infoOffset, arTest.length))
								{
									for(int j = 0; j < infoOffset; ++j)
									{
										if(arTestPart == ar[j])
										{
											someoneHasAppeared = true;
											break;
										}
									}
								}
							}
							if(someoneHasAppeared)
								continue;
							andnewBoardPerRoundPerTable[round][table] = i;
							newBoardNeeded[round][table] = false;
							break;
						}
					}

					// With no reusable board, the fallback number is marked free so that later
					// boards shift up to make room for it.
					if(newBoardNeeded[round][table])
					{
						andnewBoardPerRoundPerTable[round][table] = tempnewBoard;
						frees[tempnewBoard] = true;
					}
				}
				table++;
			}
		}

		// Prefix counts of free slots: an existing board b moves up by the number of slots at or
		// below b, and a new board n by the slots below n. With one slot at 4, board 3 stays 3,
		// board 4 becomes 5 and the new board stays 4.
		int[] andfreedomConversionsForExistingBoards = new int[numberOfBoards + (numberOfTables * ali.size())];
		for(int i = 0; i < andfreedomConversionsForExistingBoards.length; ++i)
		{
			andfreedomConversionsForExistingBoards[i] = 0;
		}
		int availableBoardsFoundSoFar = 0;
		for(int i = 0; i < frees.length; ++i)
		{
			if(frees[i])
				++availableBoardsFoundSoFar;
			andfreedomConversionsForExistingBoards[i] = availableBoardsFoundSoFar;
		}

		int[][][] oldData = new int[numberOfRounds][numberOfTables][];
		int oldnumberOfBoards = numberOfBoards;
		int andbiggestBoardNumberPlayedInThisMovementIncrustationScan = 0;
		try
		{
			for(int round = 0; round < numberOfRounds; ++round)
			{
				for(int table = 0; table < numberOfTables; ++table)
				{
					int[] ar = info[round][table];
					oldData[round][table] = Arrays.copyOf(ar, ar.length);
					// Unit slots are set to -1 so that sorting puts them ahead of the boards; they
					// are restored from the old vector after the sort.
					int[] ar2 = Arrays.copyOf(ar, io[round][table] ? ar.length + 1 : ar.length);
					for(int i = 0; i < infoOffset; ++i)
						ar2[i] = -1;
					if(io[round][table])
						ar2[ar.length] = andnewBoardPerRoundPerTable[round][table];

					for(int i = infoOffset; i < ar2.length; ++i)
					{
						if(i != ar.length)
							ar2[i] = ar2[i] + andfreedomConversionsForExistingBoards[ar2[i]];
						if(i == ar.length && ar2[i] != 0)
							ar2[i] = ar2[i] + andfreedomConversionsForExistingBoards[ar2[i] - 1];
						if(andbiggestBoardNumberPlayedInThisMovementIncrustationScan < ar2[i])
							andbiggestBoardNumberPlayedInThisMovementIncrustationScan = ar2[i];
					}
					info[round][table] = ar2;
					Arrays.sort(info[round][table]);
					for(int i = 0; i < infoOffset; ++i)
						info[round][table][i] = ar[i];
				}
			}
			// The board count follows the highest board now in use; a failed sanity check puts the
			// old vectors and count back.
			numberOfBoards = andbiggestBoardNumberPlayedInThisMovementIncrustationScan + 1;
			sanityCheck();
		}
		catch(InvalidMovementException e)
		{
			info = oldData;
			numberOfBoards = oldnumberOfBoards;
			throw e;
		}

		// If the new movement cannot be grouped, the old one is restored and grouped again so the
		// winner arrays match info; if even that fails, an error is shown.
		try
		{
			populateWinnerGroupInfo();
		}
		catch(Exception e)
		{
			info = oldData;
			numberOfBoards = oldnumberOfBoards;
			try
			{
				populateWinnerGroupInfo();
			}
			catch(Exception fatal)
			{
				BrianActivity.showErrorResId(R.string.Unkerr);
			}
			throw new InvalidMovementException(e.getMessage());
		}
		populateNicknames();
	}

	/**
	 * Drops the last, highest, board from each marked matchup. A removed board above the highest
	 * played index that no longer appears anywhere frees its number, and every higher board moves
	 * down one, so removing board 5 everywhere turns board 6 into 5. The checks run afterwards,
	 * restoring the old state on failure.
	 */
	public void removeLastBoardFromRoundsSpecifiedByMaskForTablesForRounds(boolean[][] io, int andhighestBoardIndexPlayed) throws InvalidMovementException, UntimelyMovementAdjustmentException, UnimplementedFeatureException
	{
		int[] andfreedomConversionsForExistingBoards = new int[numberOfBoards];
		for(int i = 0; i < andfreedomConversionsForExistingBoards.length; ++i)
		{
			andfreedomConversionsForExistingBoards[i] = 0;
		}
		int availableBoardsFoundSoFar = -1;

		int[][][] oldData = new int[numberOfRounds][numberOfTables][];
		int oldnumberOfBoards = numberOfBoards;
		int andbiggestBoardNumberLeftAfterMovementDecabulation = 0;
		ArrayList<Integer> forbidden = new ArrayList<Integer>();
		for(int round = 0; round < numberOfRounds; ++round)
		{
			for(int table = 0; table < numberOfTables; ++table)
			{
				int[] ar = info[round][table];
				oldData[round][table] = Arrays.copyOf(ar, ar.length);

				int[] ar2 = Arrays.copyOf(ar, io[round][table] ? ar.length - 1 : ar.length);
				for(int i = 0; i < infoOffset; ++i)
					ar2[i] = -1;
				if(io[round][table])
					forbidden.add(ar[ar.length - 1]);
				Arrays.sort(ar2);
				for(int i = 0; i < infoOffset; ++i)
					ar2[i] = ar[i];
				info[round][table] = ar2;
			}
		}

		// Sorted so repeated removals of one board sit together and are handled once through the
		// previous-value check.
		Collections.sort(forbidden);

		availableBoardsFoundSoFar = -1;
		for(int i : forbidden)
		{
			if(i <= andhighestBoardIndexPlayed || availableBoardsFoundSoFar == i)
				continue;
			boolean foundalready = false;
			for(int[][] twod : info)
			{
				for(int[] oned : twod)
				{
					for(int com : Arrays.copyOfRange(oned, infoOffset, oned.length))
					{
						if(com == i)
						{
							foundalready = true;
							break;
						}
					}
					if(foundalready)
						break;
				}
				if(foundalready)
					break;
			}
			if(!foundalready)
			{
				for(int j = i + 1; j < numberOfBoards; ++j)
				{
					andfreedomConversionsForExistingBoards[j]--;
				}
			}
			availableBoardsFoundSoFar = i;
		}

		for(int[][] twod : info)
		{
			for(int[] oned : twod)
			{
				for(int j = infoOffset; j < oned.length; ++j)
				{
					oned[j] = oned[j] + andfreedomConversionsForExistingBoards[oned[j]];
					if(andbiggestBoardNumberLeftAfterMovementDecabulation < oned[j])
						andbiggestBoardNumberLeftAfterMovementDecabulation = oned[j];
				}
			}
		}

		numberOfBoards = andbiggestBoardNumberLeftAfterMovementDecabulation + 1;
		try
		{
			sanityCheck();
		}
		catch(InvalidMovementException e)
		{
			info = oldData;
			numberOfBoards = oldnumberOfBoards;
			throw e;
		}

		try
		{
			populateWinnerGroupInfo();
		}
		catch(Exception e)
		{
			info = oldData;
			numberOfBoards = oldnumberOfBoards;
			try
			{
				populateWinnerGroupInfo();
			}
			catch(Exception fatal)
			{
				BrianActivity.showErrorResId(R.string.Unkerr);
			}
			throw new InvalidMovementException(e.getMessage());
		}
		populateNicknames();
	}

	/**
	 * Toggle the reset info for the indicated board: if no reset exists at this
	 * board, one is inserted (reset to 0, empty tag), keeping the entries sorted
	 * by board; otherwise the existing reset is removed.
	 * @param boardIndex board index as held in the reset arrays
	 * @throws UntimelyMovementAdjustmentException
	 * @throws UnimplementedFeatureException
	 * @throws InvalidMovementException
	 */
	public void toggleResetAtBoard (final int boardIndex)
	throws UntimelyMovementAdjustmentException, UnimplementedFeatureException, InvalidMovementException {
		int[] ats = null;
		int[] tos = null;
		String[] tags = null;
		// Copies are taken first because the fields are replaced with new arrays before the old
		// entries are copied back into them.
		if (null != this.boardResetsAts) {
			ats = Arrays.copyOf(this.boardResetsAts, this.boardResetsAts.length);
			tos = Arrays.copyOf(this.boardResetsTos, this.boardResetsTos.length);
			tags = new String[this.boardResetsTags.length];
			for (int k = 0; k < this.boardResetsTags.length; ++k)
				tags[k] = this.boardResetsTags[k];
		}

		int rezInfoIdx = getResetInfoIndexForBoard(boardIndex);

		if (-1 == rezInfoIdx) {
			// It's not there. Insert.
			if (null == this.boardResetsAts) {
				// This will be the only entry. Replace.
				this.boardResetsAts = new int[]{boardIndex};
				this.boardResetsTos = new int[]{0};
				this.boardResetsTags = new String[]{""};
			} else {
				// Boundary exists but this board isn't present...
				// Entries bigger than us shift down one slot to make room for us;
				// entries smaller than us stay where they are.
				final int atsLen = this.boardResetsAts.length;
				this.boardResetsAts = new int[atsLen + 1];
				this.boardResetsTos = new int[atsLen + 1];
				this.boardResetsTags = new String[atsLen + 1];

				// Filling runs from the top slot down. With resets [0, 10, 20] and board 15, 20
				// goes to slot 3, then 15 to slot 2 ahead of 10 and 0, giving [0, 10, 15, 20].
				int pos = atsLen;
				boolean inserted = false;
				for (int j = atsLen - 1; j >= 0; --j) {
					if (!inserted && boardIndex > ats[j]) {
						// Insert here; everything still to come stays below us.
						this.boardResetsAts[pos] = boardIndex;
						this.boardResetsTos[pos] = 0;
						this.boardResetsTags[pos] = "";
						--pos;
						inserted = true;
					}
					this.boardResetsAts[pos] = ats[j];
					this.boardResetsTos[pos] = tos[j];
					this.boardResetsTags[pos] = tags[j];
					--pos;
				}
				if (!inserted) {
					// We must bear in mind that even though we looped from
					// the top, the loop stops when j hits zero. We may yet
					// be someone smaller than the lowest currently!
					this.boardResetsAts[pos] = boardIndex;
					this.boardResetsTos[pos] = 0;
					this.boardResetsTags[pos] = "";
				}
			}
		} else {
			// It's there. Remove. (Just skip over that one entry while moving entries up)
			if (null != this.boardResetsAts
					&& this.boardResetsAts.length > rezInfoIdx) {
				// Removing the only remaining reset sets all three arrays to null rather than
				// leaving them empty.
				final int atsLen = this.boardResetsAts.length - 1;
				switch (atsLen) {
				case 0:
					this.boardResetsAts = null;
					this.boardResetsTos = null;
					this.boardResetsTags = null;
					break;
				default:
					this.boardResetsAts = new int[atsLen];
					this.boardResetsTos = new int[atsLen];
					this.boardResetsTags = new String[atsLen];
					// j skips the removed slot while i fills the new arrays.
					for (int i = 0, j = 0; i < atsLen; ++i, ++j) {
						if (j == rezInfoIdx) {
							++j;
						}
						this.boardResetsAts[i] = ats[j];
						this.boardResetsTos[i] = tos[j];
						this.boardResetsTags[i] = tags[j];
					}
				}
			}
		}
	}

	/**
	 * Swap the N-S and E-W pairs at every table of the given round, except at
	 * tables where the rover/cuckoo pair plays. The round is restored if the
	 * result fails the checks.
	 * @throws UnimplementedFeatureException
	 * @throws UntimelyMovementAdjustmentException
	 * @throws InvalidMovementException
	 */
   	public void arrowSwitchRound(final int roundIndex)
			throws InvalidMovementException, UntimelyMovementAdjustmentException, UnimplementedFeatureException {
		
   		if (playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
   			throw new UnimplementedFeatureException("Arrow switches do not work for individual tournaments due to round vector form");
   		}
   		if (playingUnit == PlayingUnitType.TEAMTYPE) {
   			throw new UnimplementedFeatureException("Arrow switches are unavailable for team events");
   		}

		// A copy is kept per table so a failed check can restore the whole round; the swap changes
		// the live vectors in place.
		final int[][] heldCopy = new int[info[roundIndex].length][];

		// The rover or cuckoo pair index, -1 when there is none; tables seating it keep their
		// directions.
		int min = getRoverPairIndex();

		for (int i = 0; i < info[roundIndex].length; ++i) {
			heldCopy[i] = new int[info[roundIndex][i].length];
			System.arraycopy(info[roundIndex][i], 0, heldCopy[i], 0, info[roundIndex][i].length);

			int swap0 = info[roundIndex][i][0];
			int swap1 = info[roundIndex][i][1];
			if (min == swap0 || min == swap1) {
				// Rover/cuckoo does not participate in the arrow switch.
			} else {
				// Swap plus.
				info[roundIndex][i][0] = swap1;
				info[roundIndex][i][1] = swap0;
			}
		}

		try { sanityCheck(); } catch (final InvalidMovementException exc) { info[roundIndex] = heldCopy; throw exc; }
		try { populateWinnerGroupInfo(); } catch (final Exception exc) { info[roundIndex] = heldCopy; try { populateWinnerGroupInfo(); } catch (final Exception exc2) { BrianActivity.showErrorResId(R.string.Unkerr); } throw new InvalidMovementException(exc.getMessage()); }
		populateNicknames();
	}

	/**
	 * @param idx cuckoo position: the allowed tables for N-S first, then the allowed tables for E-W
	 */
	public void addCuckooWithIndex(final int idx) throws InvalidMovementException {
		if (roverIndex == idx) {
			return;
		}
		// Only one cuckoo at a time; passing the current index again returns without change.
		if (roverIndex != -1) {
			throw new InvalidMovementException("Cannot switch cuckoo position: remove then add.");
		}
		roverIndex = idx;

		// What table index is this? Must translate from cuckoo indices
		// (from UI) to back-end table numbers.
		final boolean[] allowed = getBoolCuckooAllowedForTables();
		final ArrayList<Integer> tableIdxs = new ArrayList<Integer>();
		for (int i = 0; i < numberOfTables; ++i) {
			if (allowed[i]) {
				tableIdxs.add(new Integer(i));
			}
		}
		// Usable tables are those that getBoolCuckooAllowedForTables accepts. Indexes below their
		// count are N-S seats and the next as many are E-W seats, so allowed tables [1, 3, 4] and
		// index 4 give table 3, E-W.
		final int usableTablesByNSString = tableIdxs.size();

		int idxWithinRound = idx;

		if (idxWithinRound >= (usableTablesByNSString << 1)) {
			roverIndex = -1;
			throw new InvalidMovementException("Movement not compatible with cuckoo");
		}

		// Declare the value early to not forget.
		++numberOfPairs;
		// Raising the count first makes getRoverPairIndex return the new highest pair number,
		// which becomes the cuckoo.
		final int roverPairIndex = getRoverPairIndex();

		final int capturedDepth = tableIdxs.get(idxWithinRound % tableIdxs.size());
		final int capturedWing = (idxWithinRound < usableTablesByNSString) ? 0 : 1;
		// An existing record of displaced pairs is kept as it is; a new one is
		// filled in here and dropped again on failure.
		final boolean freshDisplaced = (displacedPairsForRounds == null);
		if (freshDisplaced) {
			displacedPairsForRounds = new int[numberOfRounds];
			Arrays.fill(displacedPairsForRounds, -1);
		}
		// Round 0 keeps its pairs; from round 1 on the chosen seat goes to the cuckoo, and the
		// previous occupant is recorded only when the record was just created.
		for (int k = 1; k < numberOfRounds; k++) {
			if (freshDisplaced) {
				displacedPairsForRounds[k] = info[k][capturedDepth][capturedWing];
			}
			info[k][capturedDepth][capturedWing] = roverPairIndex;
		}
		try {
			sanityCheck();
		} catch (final InvalidMovementException exc) {
			// Restore the displaced pairs.
			for (int k2 = 1; k2 < numberOfRounds; k2++) {if (displacedPairsForRounds[k2] != -1) {info[k2][capturedDepth][capturedWing] = displacedPairsForRounds[k2];}	}
			--numberOfPairs;
			roverIndex = -1;
			if (freshDisplaced) {
				displacedPairsForRounds = null;
			}
			throw exc;
		}
		try {
			populateWinnerGroupInfo();
		} catch (final Exception exc) {
			// Restore the displaced pairs.
			for (int k2 = 1; k2 < numberOfRounds; k2++) {if (displacedPairsForRounds[k2] != -1) {info[k2][capturedDepth][capturedWing] = displacedPairsForRounds[k2];}	}
			--numberOfPairs;
			roverIndex = -1;
			if (freshDisplaced) {
				displacedPairsForRounds = null;
			}
			try {
				populateWinnerGroupInfo();
			} catch (final Exception exc2b) {
				BrianActivity.showErrorResId(R.string.Unkerr);
			}
			throw new InvalidMovementException(exc.getMessage());
		}
		populateNicknames();
	}

	/**
	 * @param idx index of the rover pattern for the current number of tables
	 */
	public void addRoverWithPattern (final int idx) throws InvalidMovementException {
		if (!isCompatibleWithRover()) {
			throw new InvalidMovementException("Movement not compatible with rover");
		}

		if (roverIndex == idx) {
			return;
		}
		if (roverIndex != -1) {
			throw new InvalidMovementException("Cannot switch rover pattern: remove then add.");
		}

		// Declare the value early to not forget.
		++numberOfPairs;
		roverIndex = idx;
		final int roverPairIndex = getRoverPairIndex();

		final int[] capturedNS = roverTableIndicesPlusOne[numberOfTables][idx];
		if (capturedNS.length < numberOfRounds) {
			throw new InvalidMovementException("Rover pattern does not provide enough rounds' worth of information");
		}
		final int capturedWing = 0;
		// An existing record of displaced pairs is kept as it is; a new one is
		// filled in here and dropped again on failure.
		final boolean freshDisplaced = (displacedPairsForRounds == null);
		if (freshDisplaced) {
			displacedPairsForRounds = new int[numberOfRounds];
			Arrays.fill(displacedPairsForRounds, -1);
		}
		for (int k = 1; k < numberOfRounds; k++) {
			final int capDepth = capturedNS[k] - 1;
			if (freshDisplaced) {
				displacedPairsForRounds[k] = info[k][capDepth][capturedWing];
			}
			info[k][capDepth][capturedWing] = roverPairIndex;
		}
		try {
			sanityCheck();
		} catch (final InvalidMovementException exc) {
			// Restore the displaced pairs.
			for (int k2 = 1; k2 < numberOfRounds; k2++) {
				final int capDepth = capturedNS[k2] - 1;
				if (displacedPairsForRounds[k2] != -1) {info[k2][capDepth][capturedWing] = displacedPairsForRounds[k2];}
			}
			--numberOfPairs;
			roverIndex = -1;
			if (freshDisplaced) {
				displacedPairsForRounds = null;
			}
			throw exc;
		}
		try {
			populateWinnerGroupInfo();
		} catch (final Exception exc) {
			// Restore the displaced pairs.
			for (int k2 = 1; k2 < numberOfRounds; k2++) {
				final int capDepth = capturedNS[k2] - 1;
				if (displacedPairsForRounds[k2] != -1) {info[k2][capDepth][capturedWing] = displacedPairsForRounds[k2];}
			}
			--numberOfPairs;
			roverIndex = -1;
			if (freshDisplaced) {
				displacedPairsForRounds = null;
			}
			try {
				populateWinnerGroupInfo();
			} catch (final Exception exc2) {
				BrianActivity.showErrorResId(R.string.Unkerr);
			}
			throw new InvalidMovementException(exc.getMessage());
		}
		populateNicknames();
	}

	/**
	 * Finds the cuckoo's seat by scanning info; it must sit at one table and on one side whenever
	 * it appears, otherwise the position cannot be identified. The displaced pairs are then put
	 * back, and the cuckoo is reinstated if a check fails. The displaced record is cleared only
	 * after success.
	 */
	public void removeCuckoo() throws InvalidMovementException {
		if (!isCompatibleWithCuckoo() && displacedPairsForRounds == null) {
			throw new InvalidMovementException("Movement not compatible with cuckoo");
		}
		if (roverIndex == -1) {
			return;
		}

		final int roverPairIndex = getRoverPairIndex();

		final int idxInfos = roverIndex;

		// Restore the displaced pairs.
		// Table number also needs to be discovered.
		if (displacedPairsForRounds.length != numberOfRounds) {
			throw new InvalidMovementException("Displaced pairs array is corrupt");
		}

		Axis captAxis = null;
		boolean freakShow = false;
		int captDepth = -1;
		for (int[][] round : info) {
			for (int j = 0; j < round.length; ++j) {
				if (round[j][0] == roverPairIndex) {
					if (captDepth == -1) {
						captAxis = Axis.NORTHSOUTH;
						captDepth = j;
						continue;
					}
					if (captDepth == j && captAxis != Axis.EASTWEST) {
						continue;
					}
				} else if (round[j][1] == roverPairIndex) {
					if (captDepth == -1) {
						captAxis = Axis.EASTWEST;
						captDepth = j;
						continue;
					}
					if (captDepth == j && captAxis != Axis.NORTHSOUTH) {
						continue;
					}
				} else {
					continue;
				}
				freakShow = true;
				break;
			}
		}
		if (freakShow || captDepth == -1) {
			throw new InvalidMovementException("Could not identify cuckoo position");
		}

		final int captWing = (captAxis == Axis.NORTHSOUTH) ? 0 : 1;
		for (int k2 = 1; k2 < numberOfRounds; k2++) {
			if (displacedPairsForRounds[k2] != -1) {
				info[k2][captDepth][captWing] = displacedPairsForRounds[k2];
			}
		}
		--numberOfPairs;
		roverIndex = -1;

		try {
			sanityCheck();
		} catch (final InvalidMovementException exc) {
			// Put the cuckoo back.
			for (int k2 = 1; k2 < numberOfRounds; k2++) {
				info[k2][captDepth][captWing] = roverPairIndex;
			}
			++numberOfPairs;
			roverIndex = idxInfos;
			throw exc;
		}
		try {
			populateWinnerGroupInfo();
		} catch (final Exception exc) {
			// Put the cuckoo back.
			for (int k2 = 1; k2 < numberOfRounds; k2++) {
				info[k2][captDepth][captWing] = roverPairIndex;
			}
			++numberOfPairs;
			roverIndex = idxInfos;
			try {
				populateWinnerGroupInfo();
			} catch (final Exception exc2) {
				BrianActivity.showErrorResId(R.string.Unkerr);
			}
			throw new InvalidMovementException(exc.getMessage());
		}
		populateNicknames();
		displacedPairsForRounds = null;
	}

	/**
	 * Undoes addRoverWithPattern, using the same pattern to find the tables and putting the
	 * recorded pairs back into the N-S seats; the rover is reinstated if a check fails.
	 */
	public void removeRover() throws InvalidMovementException {
		if (!isCompatibleWithRover()) {
			throw new InvalidMovementException("Movement not compatible with rover");
		}

		if (roverIndex == -1) {
			return;
		}

		final int roverPairIndex = getRoverPairIndex();

		final int idxInfos = roverIndex;

		final int[] capturedNS = roverTableIndicesPlusOne[numberOfTables][idxInfos];
		if (capturedNS.length < numberOfRounds) {
			throw new InvalidMovementException("Rover pattern does not provide enough rounds' worth of information");
		}
		final int capturedWing = 0;
		// Restore the displaced pairs.
		if (displacedPairsForRounds.length != numberOfRounds) {
			throw new InvalidMovementException("Roved out pairs array is corrupt");
		}

		for (int k2 = 1; k2 < numberOfRounds; k2++) {
			final int capDepth = capturedNS[k2] - 1;
			if (displacedPairsForRounds[k2] != -1) {
				info[k2][capDepth][capturedWing] = displacedPairsForRounds[k2];
			}
		}
		--numberOfPairs;
		roverIndex = -1;

		try {
			sanityCheck();
		} catch (final InvalidMovementException exc) {
			// Put the rover back.
			for (int k2 = 1; k2 < numberOfRounds; k2++) {
				final int depth = capturedNS[k2] - 1;
				info[k2][depth][capturedWing] = roverPairIndex;
			}
			++numberOfPairs;
			roverIndex = idxInfos;
			throw exc;
		}
		try {
			populateWinnerGroupInfo();
		} catch (final Exception exc) {
			// Put the rover back.
			for (int k2 = 1; k2 < numberOfRounds; k2++) {
				final int depth = capturedNS[k2] - 1;
				info[k2][depth][capturedWing] = roverPairIndex;
			}
			++numberOfPairs;
			roverIndex = idxInfos;
			try {
				populateWinnerGroupInfo();
			} catch (final Exception exc2) {
				BrianActivity.showErrorResId(R.string.Unkerr);
			}
			throw new InvalidMovementException(exc.getMessage());
		}
		populateNicknames();
		displacedPairsForRounds = null;
	}

	public boolean hasRover() {
		return roverIndex != -1;
	}

	public void deleteRound (final int roundIndex) throws InvalidMovementException, UntimelyMovementAdjustmentException, UnimplementedFeatureException {
		// Form a new array. Copy info in, skipping over the index
		// being removed. Decrement round count. Sanity check, and
		// try to populate winner group again.

		final int[][][] holdOldInfo = info;
		// Round arrays are moved, not copied, so keeping the old top-level array is enough to undo
		// the deletion.
		info = new int[numberOfRounds-1][][];
		for (int i = 0; i < numberOfRounds-1; i++) {
			if (i >= roundIndex) {
				info[i] = holdOldInfo[i + 1];
			} else {
				info[i] = holdOldInfo[i];
			}
		}
		--numberOfRounds;

		try { sanityCheck(); } catch (final InvalidMovementException exc) {
			{
				info = holdOldInfo;
				++numberOfRounds;
			}
			throw exc;
		}
		try { populateWinnerGroupInfo(); } catch (final Exception exc) {
			{
				info = holdOldInfo;
				++numberOfRounds;
			}
			try { populateWinnerGroupInfo(); } catch (final Exception exc2) { BrianActivity.showErrorResId(R.string.Unkerr); }
			throw new InvalidMovementException(exc.getMessage());
		}
		populateNicknames();
	}

	/**
	 * @param numberOfPair the missing pair, or -1 for none
	 */
	public void setMissingPairNumber(final int numberOfPair) {
		if (boolOddPair == (-1 != numberOfPair) && missingPair == numberOfPair) {
			return;
		}
		boolOddPair = (-1 != numberOfPair);
		missingPair = numberOfPair;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public void setBaseName(final String baseName) {
		this.baseName = baseName;
	}

	/**
	 * Every U+00C2 character is removed from the stored description.
	 */
	public String getDescription() {
		return this.description.replace("\u00c2", "");
	}

	/**
	 * Turns the HTML entities for one half and for the ampersand back into characters.
	 */
	public String getBaseName() {
		return this.baseName.replace("&#xBD;", "\u00BD").replace("&amp;", "&");
	}

	/**
	 * Adds a with-bye or with-rover label unless the base name already mentions bye or rover.
	 */
	public String getName() {
		if (boolOddPair && -1 != missingPair && !baseName.toLowerCase().contains(" rover") && !baseName.toLowerCase().contains(" bye"))
			return getBaseName() + " " + BrianActivity.activity.getString(R.string.withbye);
		if (roverIndex != -1 && !baseName.toLowerCase().contains(" bye") && !baseName.toLowerCase().contains(" rover"))
			return getBaseName() + " " + BrianActivity.activity.getString(R.string.withrover);
		return getBaseName();
	}

	/**
	 * The rover or cuckoo is always the highest pair index while roverIndex is set.
	 */
	public int getRoverPairIndex() {
		return (roverIndex == -1) ? -1 : numberOfPairs - 1;
	}

	/**
	 * Requires a standard Mitchell base name and a non-empty first rover pattern for this table
	 * count.
	 */
	public boolean isCompatibleWithRover() {
		if (baseName.toLowerCase().contains("mitchell") &&
				 baseName.toLowerCase().contains("standard")) {
			// Rover patterns must exist for this number of tables.
			if (roverTableIndicesPlusOne.length > numberOfTables && roverTableIndicesPlusOne[numberOfTables] != null)
			  if (roverTableIndicesPlusOne[numberOfTables].length > 0)
			    if (roverTableIndicesPlusOne[numberOfTables][0] != null)
			      if (roverTableIndicesPlusOne[numberOfTables][0].length > 0)
			        return true;
		}
		return false;
	}

  public boolean isCompatibleWithCuckoo() {
	final boolean[] allowed = getBoolCuckooAllowedForTables();
	for (final boolean allow : allowed) {  if (allow) { return true; } }
	return false;
  }

  /**
   * A table can host a cuckoo when, over all rounds, neither seat sees the same pair twice and no
   * board is played there twice, that is, both lines move through it. The seen arrays are twice
   * the pair count so large unit numbers still fit, and the rover's marks are cleared each round
   * so its repeated presence is not counted. Individual tables never qualify.
   */
  public boolean[] getBoolCuckooAllowedForTables() {
	  final boolean[] results = new boolean[numberOfTables];
	  if (playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
		  // Cuckoo is not supported for individual events.
		  Arrays.fill(results, false);
		  return results;
	  }
	  Arrays.fill(results, true);
	  final boolean[] pairSeenNorth = new boolean[numberOfPairs << 1];
	  final boolean[] pairSeenSouth = new boolean[numberOfPairs << 1];
	  final boolean[] boardSeen = new boolean[numberOfBoards];
	  // Ignore rover.
	  int ignorable = getRoverPairIndex();
	  for (int k = 0; k < numberOfTables; ++k) {
	    Arrays.fill(pairSeenNorth, false);
	    Arrays.fill(pairSeenSouth, false);
	    Arrays.fill(boardSeen, false);
	    for (int j = 0; j < numberOfRounds; ++j) {
	      if (pairSeenNorth[info[j][k][0]] || pairSeenSouth[info[j][k][1]]) {
	    	  results[k] = false;
	    	  // Go to next table. END INNER LOOP.
	    	  break;
	      }
	      pairSeenNorth[info[j][k][0]] = true;
	      pairSeenSouth[info[j][k][1]] = true;
	      if (-1 != ignorable) {
	    	  pairSeenNorth[ignorable] = false;
	    	  pairSeenSouth[ignorable] = false;
	      }

	      boolean walkFail = false;
	      for (int l = infoOffset; l < info[j][k].length; ++l) {
	    	if (boardSeen[info[j][k][l] - boardOffset]) {
	    	    results[k] = false;
	    		walkFail = true;
	    		break;
	    	}
	    	boardSeen[info[j][k][l] - boardOffset] = true;
	      }
	      if (walkFail) {
	    	  // Go to next table. END INNER LOOP.
	    	  break;
	      }
    	}
	}
	return results;
  }
	
	
	/**
	 * Performs an arrow-switch for the given table in the given round of this session.
	 * <br/><br/>
	 * If the switched matchup fails the checks, the original matchup is restored.
	 */
	public void arrowSwitchMatchupAtTableInRound (int roundNumZb , int tableNumZb)
	throws InvalidMovementException, UntimelyMovementAdjustmentException, UnimplementedFeatureException {
		if (playingUnit == PlayingUnitType.INDIVIDUALTYPE)
			throw new UnimplementedFeatureException("Arrow switches do not work for individual tournaments due to round vector form");
		int [][][] infoCopy = new int [info.length] [][];
		infoCopy[roundNumZb] = new int[info[roundNumZb].length][];
		infoCopy[roundNumZb][tableNumZb] = new int [info[roundNumZb][tableNumZb].length];
		System.arraycopy(info[roundNumZb][tableNumZb], 0, infoCopy[roundNumZb][tableNumZb], 0, info[roundNumZb][tableNumZb].length);		
		int temp = info[roundNumZb][tableNumZb][0]; // switch the first two entries of the matchup
		info[roundNumZb][tableNumZb][0] = info[roundNumZb][tableNumZb][1];
		info[roundNumZb][tableNumZb][1] = temp;
		try {
			sanityCheck(); // check 1: the movement must still be valid
		} catch (InvalidMovementException ime) {
			info[roundNumZb][tableNumZb] = infoCopy[roundNumZb][tableNumZb];
			throw ime;
		}
		try {
			populateWinnerGroupInfo(); // check 2: winner groups must still be computable
		} catch (Exception e) {
			info[roundNumZb][tableNumZb] = infoCopy[roundNumZb][tableNumZb];
			try {
				populateWinnerGroupInfo();
			} catch (Exception ee) {
				BrianActivity.showErrorResId(R.string.Unkerr);
			}
			throw new InvalidMovementException(e.getMessage());
		}
		populateNicknames();
	}

	/**
	 * Returns all permitted matchup adjustment types,
	 * judged from the tournament's HandInfo entries for just this matchup.
	 * @param roundNum
	 * @param tableNum
	 * @return
	 */
	public MatchupAdjustmentType [] getPermittedMatchupAdjustmentTypesForRoundAndTable (int roundNum, int tableNum) {
		int numValues = MatchupAdjustmentType.values().length;
		int numPermissions = 0;
		boolean [] permissions = new boolean [numValues];
		boolean allUnassigned = true, allNoPlay = true;
		if (tournament == null) {
			allUnassigned = true;
			allNoPlay = false;
		} else {
			HandInfo [] handsAtTable = tournament.handInfos[roundNum][tableNum];
			for (HandInfo hi : handsAtTable) {
				allNoPlay = allNoPlay && hi != null && hi.isNoPlay();
				allUnassigned = allUnassigned && hi == null;
			}
		}
		permissions[MatchupAdjustmentType.NOADJUSTMENTMATCHUPADJUSTMENTTYPE.ordinal()] = true;
		permissions[MatchupAdjustmentType.ARROWSWITCHMATCHUPADJUSTMENTTYPE.ordinal()] = tournament == null || allUnassigned;
		permissions[MatchupAdjustmentType.NOPLAYMATCHUPADJUSTMENTTYPE.ordinal()] = tournament != null && allUnassigned;
		permissions[MatchupAdjustmentType.REINSTATEMATCHUPADJUSTMENTTYPE.ordinal()] = tournament != null && allNoPlay;
		for (boolean b : permissions) if (b) numPermissions++;
		MatchupAdjustmentType [] permittedTypes = new MatchupAdjustmentType[numPermissions];
		int index = 0;
		for (MatchupAdjustmentType type : MatchupAdjustmentType.values()) {
			if (permissions[type.ordinal()]) permittedTypes[index++] = type;
		}
		return permittedTypes;
	}
	
	/**
	 * Used for keeping track of the current position if moving up/down;
	 * skips missing players.
	 * @param proposedPosition
	 * @return
	 */
	public int getPreviousNonMissingPlayerStartingFrom(int proposedPosition) {
		int newPosition = proposedPosition >=0 ? proposedPosition : 0;
		if (playingUnit == PlayingUnitType.PAIRTYPE && boolOddPair && newPosition == missingPair)
			newPosition = (numberOfPairs + newPosition-1) % numberOfPairs;
		if (playingUnit == PlayingUnitType.INDIVIDUALTYPE && oddPersonsCount>0) {
			while (newPosition == missingPerson1 || newPosition == missingPerson2 || newPosition == missingPerson3)
				newPosition = (numberOfPersons + newPosition-1) % numberOfPersons;
		}
		return newPosition;
	}
	
	/**
	 * Forward version: with 14 pairs and missing pair 13, position 13 wraps to 0.
	 */
	public int getNextNonMissingPlayerStartingFrom(int proposedPosition) {
		int newPosition = proposedPosition >=0 ? proposedPosition : 0;
		if (playingUnit == PlayingUnitType.PAIRTYPE && boolOddPair && newPosition == missingPair)
			newPosition = (newPosition+1)  % numberOfPairs;
		if (playingUnit == PlayingUnitType.INDIVIDUALTYPE && oddPersonsCount>0) {
			while (newPosition == missingPerson1 || newPosition == missingPerson2 || newPosition == missingPerson3)
				newPosition = (newPosition+1)  % numberOfPersons;
		}
		return newPosition;
	}
	
	/**
	 * Populates our parameter values from the given string array of string values.
	 * An entry of "x" leaves the default value in place.
	 */
	public void populateParametersFromOthStringArray (String [] othParameters) 
	throws Exception
	{
		int [] params = new int [othParameters.length];
		Arrays.fill(params, (int) -1);
		
		params[48] = 0; 					// intrinsic remainder defaults to zero
		params[55] = 0; 
		params[56] = 1;
		
		for (int k=0; k<othParameters.length; k++)
			if (!othParameters[k].equals("x") && k != 5 && k != 16 && k != 17 && k != 26) params[k] = Integer.valueOf(othParameters[k]); // string parameters are not parsed as integers
		
		for (int l=0; l<othParameters.length; l++) {

			switch (l) {

			// parameter 0: scoring type ordinal
			case 0:
				tournament.scoringTypeOrdinal = params[0];
				break;

				// parameter 1: boards per round
			case 1:
				// Entries 1 to 3 reshape the movement, so they only apply before
				// post-initialisation. Entry 1 runs before entry 51 in this loop, so
				// setBoardsPerRound sees the Swiss barrier held before this call.
				if (params[1] != -1 && !boolPostInitializationComplete) setBoardsPerRound(params[1]);
				break;

				// parameter 2: team pair switch
			case 2:
				if (othParameters[2].equals("1") && !boolPostInitializationComplete	) enableTeamPairSwitch();
				break;

				// parameter 3: missing pair
			case 3:
				if (!boolPostInitializationComplete) {
					setMissingPairNumber(params[3]);
				}
				break;

			case 6:
				// Flags tested with != 0 become true for x, which parses to -1, while flags tested
				// with == 1 become false for x.
				boolResultsVisibleToPlayers = params[6] != 0;
				break;
			case 7:
				boolRankingsVisibleToPlayers = params[7] != 0;
				break;
			case 8:
				boolShowScoresAfterResultEntry = params[8] != 0;
				break;
			case 9:
				boolHandDiagramsVisibleToPlayers = params[9] != 0;
				break;
			case 10:
				boolFlashUpdateAfterResultEntry = params[10] != 0;
				break;
			case 11:
				boolAllPlayedResultsVisible = params[11] != 0;
				break;
			case 12:
				boolPlayersCanChangeDeviceId = params[12] != 0;
				break;
			case 13:
				if (params[13] != -1) mitchellEwAddend = params[13];
				break;
			case 14:
				if (params[14] != -1) resultsViewTimeoutMillis = params[14];
				break;
			case 15:
				// Only the offset field changes here; stored board numbers are not shifted.
				if (params[15] != -1) boardOffset = params[15];
				break;
			case 16:
				// section sizes, separated by "/"
				if (!othParameters[16].equals("x")) {
					String [] minPlayersForSectionsStringParts 
					= othParameters[16].split("/");
					minPlayersForSections = new ArrayList <Integer>();
					for (String s : minPlayersForSectionsStringParts) 
						minPlayersForSections.add(Integer.valueOf(s));
				}
				break;
			case 17:
				if (!othParameters[17].equals("x")) {
					String [] minTablesForSectionsStringParts 
					= othParameters[17].split("/");
					minTablesForSections = new ArrayList <Integer>();
					for (String ss : minTablesForSectionsStringParts) 
						minTablesForSections.add(Integer.valueOf(ss));
				}
				break;
			case 18:
				boolPlayersCanChangeNames = params[18] != 0;
				break;
			case 19:
				if (params[19] != -1) defaultNameStyle = params[19];
				break;
			case 20:
				if (params[20] != -1) sectionTableNameScheme = params[20];
				break;
			case 21:
				// Enum entries are ordinals into values(), so a number out of range throws.
				if (params[21] != -1) phoneSpectatorAccess = AccessType.values()[params[21]];
				break;
			case 22:
				if (params[22] != -1) webSpectatorAccess = AccessType.values()[params[22]];
				break;
			case 23:
				boolQuickAdjustmentButtonEnabled = params[23] != 0;
				break;
			case 24:
				boolOppsVerify = params[24] != 0;
				break;
			case 25:
				if (params[25] != -1) hesitationMitchellNamingStyle = 
				HesitationMitchellNamingStyle.values()[params[25]];
				break;

			case 26: // string parameter
				// Stored as given, so an x entry is kept as the text x.
				creationSSID = new String (othParameters[26]);
				break;
			case 27:
				boolRecordLead = params[27] == 1;
				break;
			case 28:
				boolRecordAuction = params[28] == 1;
				break;
			case 29:
				boolRecordHands = params[29] == 1;
				break;
			case 30:
				boolAdjustmentsVisibleToPlayers = params[30] == 1;
				break;
			case 31:
				boolMustRecordLead = params[31] == 1;
				break;
			case 32:
				boolMustRecordAuction = params[32] == 1;
				break;
			case 33:
				boolMustRecordHands = params[33] == 1;
				break;
			case 34:
				higherOrderTeamsParameter = params[34];
				break;
			case 35:
				pivotTeamsParameter = params[35];
				break;
			case 36:
				boolAbbreviateAsFirstName = params[36] == 1;
				break;
			case 37:
				boolRankingsVisibleToPlayersAtEnd = params[37] != 0;
				break;
			case 38:
				boolRecordNotes = params[38] == 1;
				break;
			case 39:
				boolWarnArrowSwitch = params[39] == 1;
				break;
			case 40:
				boolWarnShare = params[40] == 1;
				break;
			case 41:
				boolWarnOoo = params[41] == 1;
				break;
			case 42:
				boolWarnUnlikelyScore = params[42] == 1;
				break;
			case 43:
				boolPlayersCanChangeNamesFirstRoundOnly = params[43] != 0;
				break;
			case 44:
				boolCreatedAsN2 = params[44] != 0;
				break;
			case 45:
				boolWarnNewName = params[45] == 1;
				break;
			case 46:
				if (params[46] != -1) teamSignInMode = IdentLayout.Mode.values()[params[46]];
				break;
			case 47:
				victoryPointScaleParameter = params[47];
				break;
			case 48:
				intrinsicRemainder = params[48];
				break;
			case 49:
				minAndroidVersion = params[49];
				break;
			case 50:
				minMacVersion = params[50];
				break;
			case 51:
				swissBarrier = params[51];
				break;
			case 52:
				swissTripleProtocol = params[52] == -1 ? null : SwissTripleProtocol.values()[params[52]];
				break;
			case 53:
				swissTableAssignmentProtocol = params[53] == -1 ? null : SwissTableAssignmentProtocol.values()[params[53]];
				break;			
			case 54:
				boolMasterpoints = params[54] == 1;
				break;
			case 55:
				if (params[55] != -1) stratificationType = StratificationType.values()[params[55]];
				break;
			case 56:
				numberOfStrata = params[56];
				break;
			case 57:
				boolNeubergCorrectAtEndOnly = params[57] == 1;
				break;
			case 58:
                cafeFirstStationaryTable = params[58];
				break;
			case 59:
                barometerOrTeachingBoardsPerTable = params[59];
                break;
			default:
				break;
			}
		}


	}

	/**
     * Copies the session parameters of the given session into this one.
     * The movement itself is not touched.
     * @param otherSession
	 */

	public void copySessionParametersFromSession (Session otherSession) {
		boolResultsVisibleToPlayers = otherSession.boolResultsVisibleToPlayers;
		boolRankingsVisibleToPlayers = otherSession.boolRankingsVisibleToPlayers;
		boolRankingsVisibleToPlayersAtEnd = otherSession.boolRankingsVisibleToPlayersAtEnd;
		boolAdjustmentsVisibleToPlayers = otherSession.boolAdjustmentsVisibleToPlayers;
		boolShowScoresAfterResultEntry = otherSession.boolShowScoresAfterResultEntry;
		boolHandDiagramsVisibleToPlayers = otherSession.boolHandDiagramsVisibleToPlayers;
		boolFlashUpdateAfterResultEntry = otherSession.boolFlashUpdateAfterResultEntry;
		boolAllPlayedResultsVisible = otherSession.boolAllPlayedResultsVisible;
		boolPlayersCanChangeDeviceId = otherSession.boolPlayersCanChangeDeviceId;
		boolPlayersCanChangeNames = otherSession.boolPlayersCanChangeNames;
		boolPlayersCanChangeNamesFirstRoundOnly = otherSession.boolPlayersCanChangeNamesFirstRoundOnly;
		boolRecordNotes = otherSession.boolRecordNotes;
		boolRecordLead = otherSession.boolRecordLead;
		boolRecordAuction = otherSession.boolRecordAuction;
		boolRecordHands = otherSession.boolRecordHands;
		boolMustRecordLead = otherSession.boolMustRecordLead;
		boolMustRecordAuction = otherSession.boolMustRecordAuction;
		boolMustRecordHands = otherSession.boolMustRecordHands;
		boolWarnArrowSwitch = otherSession.boolWarnArrowSwitch;
		boolWarnShare = otherSession.boolWarnShare;
		boolWarnOoo = otherSession.boolWarnOoo;
		boolWarnUnlikelyScore = otherSession.boolWarnUnlikelyScore;
		boolWarnNewName = otherSession.boolWarnNewName;
		boolCreatedAsN2 = otherSession.boolCreatedAsN2;
		teamSignInMode = otherSession.teamSignInMode;
		boolAbbreviateAsFirstName = otherSession.boolAbbreviateAsFirstName;
		boolNeubergCorrectAtEndOnly = otherSession.boolNeubergCorrectAtEndOnly;
		higherOrderTeamsParameter = otherSession.higherOrderTeamsParameter;
		pivotTeamsParameter = otherSession.pivotTeamsParameter;
		victoryPointScaleParameter = otherSession.victoryPointScaleParameter;
		boolMasterpoints = otherSession.boolMasterpoints;
		stratificationType = otherSession.stratificationType;
		numberOfStrata = otherSession.numberOfStrata;
		resultsViewTimeoutMillis = otherSession.resultsViewTimeoutMillis;
		if (otherSession.mitchellEwAddend == 0) mitchellEwAddend = 0;
		else if (otherSession.mitchellEwAddend == 20 && this.numberOfTables <= 20) mitchellEwAddend = 20;
		else if (otherSession.mitchellEwAddend == otherSession.numberOfTables) mitchellEwAddend = this.numberOfTables;
		else mitchellEwAddend = ((this.numberOfTables-1)/10 + 1) * 10;
		defaultNameStyle = otherSession.defaultNameStyle;
		
		// team pair switch
		try {
			// The team pair switch follows the other session only when ewPairOffset is non-zero;
			// otherwise it is turned off. Exceptions from switching are ignored.
			if (ewPairOffset == 0) disableTeamPairSwitch();
			else if (boolTeamPairSwitchMidMatch != otherSession.boolTeamPairSwitchMidMatch) {
				if (otherSession.boolTeamPairSwitchMidMatch) enableTeamPairSwitch();
				else disableTeamPairSwitch();
			}
		} catch (Exception e) {
			; // ignored
		}
		
	}

	/**
	 * Appends the tables of the given section to this session.
	 * Only possible before the tournament is created; rounds and playing unit must match.
	 * Player numbers of the added section are shifted past the existing players.
	 */
	public void addSection (Session newSection) throws IncompatibleSectionException, UntimelySectionAdditionException {
		if (newSection.numberOfRounds != this.numberOfRounds || newSection.playingUnit != this.playingUnit) 
			throw new IncompatibleSectionException ("Added section rounds do not match");
		if (newSection.tournament != null || this.tournament != null) 
			throw new UntimelySectionAdditionException ("Tried to add section after game tournament created");
		int newNumberOfTables = this.numberOfTables + newSection.numberOfTables;
		int newNumberOfBoards = Math.max(this.numberOfBoards, newSection.numberOfBoards);
		int newNumberOfPairs = this.numberOfPairs + newSection.numberOfPairs;
		int newNumberOfPersons = this.numberOfPersons + newSection.numberOfPersons;		
		int [][][] oldInfo = info;
		// Every existing and added table vector must be non-null, since each is copied by its
		// length.
		info = new int [numberOfRounds][newNumberOfTables][];
		for (int round = 0; round < numberOfRounds; round++) {
			for (int table = 0; table<numberOfTables; table++) {
				info[round][table] = new int [oldInfo[round][table].length];
				System.arraycopy(oldInfo[round][table], 0, info[round][table], 0, oldInfo[round][table].length);
			}
			for (int newTable = 0; newTable < newSection.numberOfTables; newTable++) {
				info[round][numberOfTables+newTable] = new int [newSection.info[round][newTable].length];
				System.arraycopy(newSection.info[round][newTable], 0, info[round][numberOfTables+newTable], 0, newSection.info[round][newTable].length);
				// Unit slots of the added tables are shifted past this session's units, so with 10
				// existing pairs the section's pair 0 becomes 10.
				for (int humanOffsetZb = 0; humanOffsetZb < infoOffset; humanOffsetZb++) {
					if (this.playingUnit == PlayingUnitType.INDIVIDUALTYPE)
						this.info[round][numberOfTables+newTable][humanOffsetZb] += numberOfPersons;
					else
						this.info[round][numberOfTables+newTable][humanOffsetZb] += numberOfPairs;
				}
			}
		}
		// record where the new section starts
		if (minPlayersForSections == null) minPlayersForSections = new ArrayList <Integer> ();
		// Both limits are taken before the counts are updated, so they point at the first unit and
		// first table of the new section.
		minPlayersForSections.add((this.playingUnit == PlayingUnitType.INDIVIDUALTYPE) ? numberOfPersons : numberOfPairs);
		if (minTablesForSections == null) minTablesForSections = new ArrayList <Integer> ();
		minTablesForSections.add(numberOfTables);
		// transfer numbers
		numberOfRounds = numberOfRounds; // no change
		numberOfTables = newNumberOfTables;
		numberOfBoards = newNumberOfBoards;
		numberOfPairs = newNumberOfPairs;
		numberOfPersons = newNumberOfPersons;
	}

	/**
	 * Emits DUMPSERIAL with the number of ADD lines, then ADD for each complete hand and DEL for
	 * each hand that is present but incomplete.
	 */
	public String getHandInfoDumpString() {
		if (tournament == null)
			return null;
		String str = "";
		int commandsCount = 0;
		for (HandInfo[][] aHandInfosInRound: tournament.handInfos) {
			for (HandInfo[] aHandInfosAtTableInRound: aHandInfosInRound) {
				for (HandInfo aHandInfo: aHandInfosAtTableInRound) {
					if ((aHandInfo != null) && (aHandInfo.isResultComplete())) {
						commandsCount ++;
						str += "ADD " + aHandInfo.getHttpMessageIncludingAdjustments() + "\n";
					}
					else if (aHandInfo != null) {
						str += "DEL " + aHandInfo.getHttpPreamble() + "\n"; 
					}
				}
			}
		}
		return ("DUMPSERIAL " + commandsCount + "\n" + str);
	}

	/**
	 * Counts real tables only: 13 persons with one phantom give 3, and 15 pairs with an odd pair
	 * give 7.
	 */
	public int getNumberOfFullTables() {
		if (playingUnit == PlayingUnitType.INDIVIDUALTYPE)
			return (numberOfPersons - oddPersonsCount)>>2;
		else return (numberOfPairs - ((boolOddPair)?1:0))>>1;
	}

	/**
	 * Keeps the last four decimal digits of the key and prefixes TS, PS or IS by unit type, so
	 * 20013 for pairs gives PS13.
	 */
	public String getJeffSmithKeyFromXMLKey(String strOld) {
		String str = "";
		int serialNumber = Integer.valueOf(strOld).intValue() % 10000;
		switch (playingUnit) {
		case TEAMTYPE:
			str = "TS" + serialNumber;
			break;
		case PAIRTYPE:
			str = "PS" + serialNumber;
			break;
		default:
			str = "IS" + serialNumber;
			break;
		}
		return str;
	}

	/**
	 * Team events with sides of 8, 12 or 16 players get their own localised labels.
	 */
	public String getPlayingUnitString() {

		String str = "Playing units";
		switch (playingUnit) {
		case INDIVIDUALTYPE:
		case PAIRTYPE:
			str = playingUnit.getPluralFullName();
			break;
		case TEAMTYPE: 
			switch (higherOrderTeamsParameter) {
			case 16: str = CoreBaseActivity.activity.getString(R.string.Teamsost); break;
			case 12: str = CoreBaseActivity.activity.getString(R.string.Teamsotv); break;
			case 8: str = CoreBaseActivity.activity.getString(R.string.Teamsoei); break;
			default: str = playingUnit.getPluralFullName();
			}
			break;
		default:
			break;
		}
		return str;
	}

	/**
	 * Checks that on every board each team faces a single team. Units fold to teams modulo
	 * numberOfTables, and boards are read from column 2 as in pair and team vectors. Returns false
	 * at the first board where a team meets a second opponent.
	 */
	boolean areTeammatesOfOpponentsOpponentsOfTeammatesOnEveryBoard(){
		int[][] tableMates = new int[numberOfPairs>>1][numberOfBoards];
		for (int tableIndex = 0; tableIndex < numberOfPairs>>1; tableIndex++)
			Arrays.fill(tableMates[tableIndex], -1);
		for (int[][] aRoundInfo: info)
			for (int[] matchups: aRoundInfo)
				if (matchups != null && matchups[0] >= 0 && matchups[1] >= 0) {
					int pair1 = matchups[0] % numberOfTables;
					int pair2 = matchups[1] % numberOfTables;
					for (int boardNumberIndex = 2; boardNumberIndex < matchups.length; boardNumberIndex++) {
						if (tableMates[pair1][matchups[boardNumberIndex] - boardOffset] == -1)
							tableMates[pair1][matchups[boardNumberIndex] - boardOffset] = pair2;
						else if (tableMates[pair1][matchups[boardNumberIndex] - boardOffset] != pair2)
							return false;
						if (tableMates[pair2][matchups[boardNumberIndex] - boardOffset] == -1)
							tableMates[pair2][matchups[boardNumberIndex] - boardOffset] = pair1;
						else if (tableMates[pair2][matchups[boardNumberIndex] - boardOffset] != pair1)
							return false;
					}
				}
		return true;
	}

	/**
	 * Sizes 0 and 4 always fit a team movement. Sizes 8, 12 and 16 group teams into sides of size
	 * / 4 teams, and any matchup between teams of the same side rules the size out; with size 8,
	 * teams 0 and 1 form one side.
	 */
	public boolean isCompatibleWithTeamSize(int newTeamSize) {
		if (playingUnit != PlayingUnitType.TEAMTYPE)
			return false;
		if (newTeamSize != 4 && newTeamSize != 0) {
			if (newTeamSize != 8 && newTeamSize != 12 && newTeamSize != 16)
				return false;
			int numberOfTablesPerSide = newTeamSize>>2;
			for (int[][] aRoundInfo: info)
				for (int[] matchups: aRoundInfo)
					if (matchups != null && matchups[0] >= 0 && matchups[1] >= 0) {
						int pair1 = matchups[0] % numberOfTables;
						int pair2 = matchups[1] % numberOfTables;
						if ((pair1/numberOfTablesPerSide) == (pair2/numberOfTablesPerSide))
							return false;
					}
		}
		return true;
	}

	public int numberOfSides() {
		if (higherOrderTeamsParameter == 0)
			return numberOfTables;
		else return numberOfTables/(higherOrderTeamsParameter>>2);
	}
	/**
	 * For each table, finds where the pair in the given direction moves next round, and keeps that
	 * only if it is the same move every round. A differing move in the final transition is
	 * tolerated; earlier ones clear the entry.
	 */
	public PairPosition[] getNextPairPositionsFromTablesForAxis(Axis axis) {
		PairPosition[] nextRoundPairPositions = new PairPosition[numberOfTables];//the i-th element corresponds to
										   //the pair position at table i (indexed normally from zero) in the next round
		for (int tableIndex = 0; tableIndex < numberOfTables; tableIndex++)
			for (int roundIndex = 0; roundIndex < numberOfRounds-1; roundIndex++) {
				int pairSerialNumber = info[roundIndex][tableIndex][axis.ordinal()];
				PairPosition anNSEWPair = null;
				for (int index2 = 0; index2 < numberOfTables; index2++) {
					if (info[roundIndex + 1][index2][0] == pairSerialNumber) {
						anNSEWPair = new PairPosition(Axis.NORTHSOUTH, index2);
						break;
					}
					else if (info[roundIndex + 1][index2][1] == pairSerialNumber) {
						anNSEWPair = new PairPosition(Axis.EASTWEST, index2);
						break;
					}
				}
				if (anNSEWPair != null)//at most one is set in info[roundIndex+1][][]
					if (nextRoundPairPositions[tableIndex] == null)
						nextRoundPairPositions[tableIndex] = anNSEWPair;
					else if (!anNSEWPair.isSameAs(nextRoundPairPositions[tableIndex])) {
						if (roundIndex != numberOfRounds - 2){
							nextRoundPairPositions[tableIndex] = null;
							break;
						}
					}
			}
		return nextRoundPairPositions;
	}

	/**
	 * Person version: any differing move clears the table's entry.
	 */
	public PersonPosition[] getNextPersonPositionsFromTablesForSeat(Seat seat) {
		PersonPosition[] nextRoundPersonPositions = new PersonPosition[numberOfTables];//the i-th element corresponds to
										   //the person position at table i (indexed normally from zero) in the next round
		for (int tableIndex = 0; tableIndex < numberOfTables; tableIndex++)
			for (int roundIndex = 0; roundIndex < numberOfRounds-1; roundIndex++) {
				int personSerialNumber = info[roundIndex][tableIndex][seat.nsewOrdinal()];
				PersonPosition aPersonPosition = null;
				for (int index2 = 0; index2 < numberOfTables; index2++) {
					if (info[roundIndex + 1][index2][0] == personSerialNumber) {
						aPersonPosition = new PersonPosition(Seat.NORTH, index2);
						break;
					}
					else if (info[roundIndex + 1][index2][1] == personSerialNumber) {
						aPersonPosition = new PersonPosition(Seat.SOUTH, index2);
						break;
					}
					else if (info[roundIndex + 1][index2][2] == personSerialNumber) {
						aPersonPosition = new PersonPosition(Seat.EAST, index2);
						break;
					}
					else if (info[roundIndex + 1][index2][3] == personSerialNumber) {
						aPersonPosition = new PersonPosition(Seat.WEST, index2);
						break;
					}
				}
				if (aPersonPosition != null)//at most one is set in info[roundIndex+1][][]
					if (nextRoundPersonPositions[tableIndex] == null)
						nextRoundPersonPositions[tableIndex] = aPersonPosition;
					else if (!aPersonPosition.isSameAs(nextRoundPersonPositions[tableIndex])) {
						nextRoundPersonPositions[tableIndex] = null;
						break;
					}
			}
		return nextRoundPersonPositions;
	}

	/**
	 * First table vector whose first board is the given stored number and that seats the unit, or
	 * null.
	 */
	public int[] getRoundInfoWithFirstBoardAndPair(int boardNumber, int pairNumber) {
		for (int[][] aRoundInfo: info)
			if (aRoundInfo != null)
				for (int[] aTableInfo: aRoundInfo)
					if (aTableInfo != null && aTableInfo.length > infoOffset && (aTableInfo[infoOffset] == boardNumber))
						for (int aPlayerNumberIndex = 0; aPlayerNumberIndex < infoOffset; aPlayerNumberIndex++)
							if (pairNumber == aTableInfo[aPlayerNumberIndex])
								return aTableInfo;
		return null;
	}
	public int getRoundNumberWithFirstBoardAndPair(int boardNumber, int pairNumber) {
		int roundIndex = 0;
		for (int[][] aRoundInfo: info) {
			if (aRoundInfo != null)
				for (int[] aTableInfo: aRoundInfo)
					if (aTableInfo != null && aTableInfo.length > infoOffset && (aTableInfo[infoOffset] == boardNumber))
						for (int aPlayerNumberIndex = 0; aPlayerNumberIndex < infoOffset; aPlayerNumberIndex++)
							if (pairNumber == aTableInfo[aPlayerNumberIndex])
								return roundIndex;
			roundIndex ++;
		}
		return -1;
	}

	/**
	 * Same search keyed on the last board of the vector instead of the first.
	 */
	public int[] getRoundInfoWithLastBoardAndPair(int boardNumber, int pairNumber) {
		for (int[][] aRoundInfo: info)
			if (aRoundInfo != null)
				for (int[] aTableInfo: aRoundInfo)
					if (aTableInfo != null && aTableInfo.length > infoOffset && aTableInfo[aTableInfo.length - 1] == boardNumber)
						for (int aPlayerNumberIndex = 0; aPlayerNumberIndex < infoOffset; aPlayerNumberIndex++)
							if (pairNumber == aTableInfo[aPlayerNumberIndex])
								return aTableInfo;
		return null;
	}
	public int getRoundNumberWithLastBoardAndPair(int boardNumber, int pairNumber) {
		int roundIndex = 0;
		for (int[][] aRoundInfo: info) {
			if (aRoundInfo != null)
				for (int[] aTableInfo: aRoundInfo)
					if (aTableInfo != null && aTableInfo.length > infoOffset && aTableInfo[aTableInfo.length - 1] == boardNumber)
						for (int aPlayerNumberIndex = 0; aPlayerNumberIndex < infoOffset; aPlayerNumberIndex++)
							if (pairNumber == aTableInfo[aPlayerNumberIndex])
								return roundIndex;
			roundIndex ++;
		}
		return -1;
	}

	/**
	 * True when the board is played at more than one table in the round, ignoring the table of the
	 * pair facing the missing pair; arguments out of range also count as shared.
	 */
	public boolean isBoardSharedInRound(int boardNumber, int roundNumber){
		if (boardNumber < 0 || boardNumber >= numberOfBoards
				|| roundNumber < 0 || roundNumber >= numberOfRounds)
			return true;
		PairPosition pairPosition = getLocationForSitOutPairInRound(roundNumber);
		int sitOutTableIndex = (pairPosition!=null)?pairPosition.tableIndex:-1;
		int boardPairs = 0;
		int tableIndex = 0;
		for (int[] aTableInfo: info[roundNumber]) {
			if ((aTableInfo != null) && (aTableInfo.length > infoOffset) && (tableIndex != sitOutTableIndex))
				for (int aPlayingBoardIndex = infoOffset; aPlayingBoardIndex < aTableInfo.length; aPlayingBoardIndex++)
					if ((aTableInfo[aPlayingBoardIndex] == boardNumber) && (++boardPairs>1))
						return true;
			tableIndex ++;
		}
		return false;
	}

	/**
	 * Throws when split tags cover more boards than exist or any tag lies outside 0 to
	 * SessionSplitInfo.maximumTag().
	 */
	public void boardSplitInfoSanityCheck() throws InvalidBoardSplitInfoException {
		ArrayList<ArrayList<Integer>> tagsForBoards = sessionSplitInfo.splitTagsForBoards();
		if (tagsForBoards.size() > numberOfBoards)
			throw new InvalidBoardSplitInfoException("Encountered split tag for board number which is not in the movement");
		int maximumPermissibleTag = SessionSplitInfo.maximumTag();
		for (ArrayList<Integer> aSubList: tagsForBoards)
			for (Integer aTag: aSubList) {
				if (aTag < 0)
					throw new InvalidBoardSplitInfoException("Split tag less than zero encountered");
				if (maximumPermissibleTag < aTag)
					throw new InvalidBoardSplitInfoException("Split tag too high encountered");
			}
	}

	public boolean hasAnySplitBoards() {
		if (sessionSplitInfo != null && sessionSplitInfo.isNonTrivial())
			return true;
		return false;
	}

	/**
	 * Swiss movements always qualify; otherwise at least four tables are needed, with either teams
	 * or a pair barometer.
	 */
	public boolean isCompatibleWithVictoryPoints() {
		if (swissBarrier != -1)
			return true;
		return ((numberOfTables > 3) && ((playingUnit == PlayingUnitType.TEAMTYPE) ||
				(playingUnit == PlayingUnitType.PAIRTYPE && isBarometerSession())));
	}

	/**
	 * Fills info from the table lines. Each line lists, round after round, the one-based units and
	 * a board field. With bprParam at least 0 the board field is a one-based set number expanded
	 * to bprParam boards from (set - 1) * bprParam + boardOffset; with a negative bprParam it is a
	 * dotted list of board numbers stored as written. Letters continue unit numbers: A maps to 9,
	 * like 10 - 1, and a to 35.
	 */
	public void populateInfoWithLinesOffsetAndBprParam(String[] lines, int linesOffset, int bprParam) {
		int[][] pairsAtTable = new int[numberOfTables][];
		int maxPairNumber = 0;
		int maxBoardNumber = 0;
		int maxPlayerNumber = 0;
		if (bprParam >= 0) {
			info = new int[numberOfRounds][numberOfTables][infoOffset + bprParam];
			for (int tableIndex = 0; tableIndex < numberOfTables; tableIndex++) {
				String[] strArray = lines[linesOffset + tableIndex].split(",");
				pairsAtTable[tableIndex] = new int[strArray.length];
				for (int strArrayIndex = 0; strArrayIndex < strArray.length; strArrayIndex++) {
					try {
						pairsAtTable[tableIndex][strArrayIndex] = (Integer.valueOf(strArray[strArrayIndex]).intValue() - 1);
					} catch (NumberFormatException e) {
						int aChar = strArray[strArrayIndex].charAt(0);
						if (aChar >= 'A' && aChar <= 'Z')
							pairsAtTable[tableIndex][strArrayIndex] = aChar - 56;
						else if (aChar >= 'a' && aChar <= 'z')
							pairsAtTable[tableIndex][strArrayIndex] = aChar - 62;
						else throw e;
					}
					// The position modulo infoOffset + 1 tells the field: infoOffset is the board
					// field, and 0 is the N-S unit, which also feeds maxPairNumber.
					if ((strArrayIndex%(infoOffset + 1)) != infoOffset) {
						if (pairsAtTable[tableIndex][strArrayIndex] > maxPlayerNumber)
							maxPlayerNumber = pairsAtTable[tableIndex][strArrayIndex];
						if (((strArrayIndex%(infoOffset + 1)) == 0) && (pairsAtTable[tableIndex][strArrayIndex] > maxPairNumber))
							maxPairNumber = pairsAtTable[tableIndex][strArrayIndex];
					}
				}
			}
			maxBoardsInAnyRound = bprParam;
		} else {
			maxBoardsInAnyRound = -1;
			info = new int[numberOfRounds][numberOfTables][];
			for (int tableIndex = 0; tableIndex < numberOfTables; tableIndex++) {
				String[] strArray = lines[linesOffset + tableIndex].split(",");
				pairsAtTable[tableIndex] = new int[strArray.length];
				for (int strArrayIndex = 0; strArrayIndex < strArray.length; strArrayIndex++) {
					if ((strArrayIndex%(infoOffset + 1)) == infoOffset) {//it is a board list separated by dots
						String str = strArray[strArrayIndex].trim();
						// Splitting .4.5.6 on dots gives an empty first part and then 4, 5 and 6,
						// so the row gets infoOffset + 3 slots; a lone dot gives no boards. As
						// board letters, A is 10 and a is 36.
						String[] saSquare = str.split("[.]");
						if (str.equals("."))
							saSquare = new String[]{""};
						int[] aRow = new int[saSquare.length + infoOffset - 1];
						for (int squareArrayIndex = 1; squareArrayIndex < saSquare.length; squareArrayIndex++) {
							int boardNumberByCharCodeArith = 0;
							try {
								boardNumberByCharCodeArith = Integer.valueOf(saSquare[squareArrayIndex]);
							} catch (NumberFormatException e) {
								char chr = saSquare[squareArrayIndex].charAt(0);
								if (chr >= 'A' && chr <= 'Z')
									boardNumberByCharCodeArith = chr - 55;
								else if (chr >= 'a' && chr <= 'z')
									boardNumberByCharCodeArith = chr - 61;
								else throw e;
							}
							if (boardNumberByCharCodeArith > maxBoardNumber)
								maxBoardNumber = boardNumberByCharCodeArith;
							aRow[infoOffset + squareArrayIndex - 1] = boardNumberByCharCodeArith;
						}
						if (saSquare.length > maxBoardsInAnyRound)
							maxBoardsInAnyRound = saSquare.length;
						info[strArrayIndex/(infoOffset + 1)][tableIndex] = aRow;
					} else {
						try {
							pairsAtTable[tableIndex][strArrayIndex] = (Integer.valueOf(strArray[strArrayIndex]).intValue() - 1);
						} catch (NumberFormatException nfe) {
							int aChar = strArray[strArrayIndex].charAt(0);
							if (aChar >= 'A' && aChar <= 'Z')
								pairsAtTable[tableIndex][strArrayIndex] = aChar - 56;
							else if (aChar >= 'a' && aChar <= 'z')
								pairsAtTable[tableIndex][strArrayIndex] = aChar - 62;
							else throw nfe;
						}
						if (pairsAtTable[tableIndex][strArrayIndex] > maxPlayerNumber)
							maxPlayerNumber = pairsAtTable[tableIndex][strArrayIndex];
						if (((strArrayIndex%(infoOffset + 1)) == 0) && (pairsAtTable[tableIndex][strArrayIndex] > maxPairNumber))
							maxPairNumber = pairsAtTable[tableIndex][strArrayIndex];
					}
				}
			}
			if (numberOfBoards < maxBoardNumber + 1)
				numberOfBoards = maxBoardNumber + 1;
		}
		// When no zero-based unit exceeds the table count, E-W numbers were written per table and
		// are shifted past the N-S pairs: 4 tables numbered 1 to 4 on both sides give offset 4, so
		// E-W 1 is stored as 4.
		ewPairOffset = (numberOfTables < maxPlayerNumber)?0:maxPairNumber + 1;
		// A pair movement whose highest unit equals the current pair count gains one pair so that
		// index fits, and numberOfPersons becomes twice that highest unit.
		if (playingUnit == PlayingUnitType.PAIRTYPE && maxPlayerNumber == numberOfPairs) {
			numberOfPairs = maxPlayerNumber + 1;
			numberOfPersons = maxPlayerNumber<<1;
		}
		for (int tableIndex = 0; tableIndex < numberOfTables; tableIndex++) {
			int strArrayIndex = 0;
			int aRoundIndex = 0;
			// Second pass: each group of fields fills one round. Fixed-size boards are expanded
			// here, while dotted lists were stored in the first pass and their field is just
			// skipped.
			while (strArrayIndex < pairsAtTable[tableIndex].length) {
				if (infoOffset == 2) {
					info[aRoundIndex][tableIndex][0] = pairsAtTable[tableIndex][strArrayIndex++];
					info[aRoundIndex][tableIndex][1] = pairsAtTable[tableIndex][strArrayIndex++] + ewPairOffset;
				} else {
					info[aRoundIndex][tableIndex][0] = pairsAtTable[tableIndex][strArrayIndex++];
					info[aRoundIndex][tableIndex][1] = pairsAtTable[tableIndex][strArrayIndex++];
					info[aRoundIndex][tableIndex][2] = pairsAtTable[tableIndex][strArrayIndex++];
					info[aRoundIndex][tableIndex][3] = pairsAtTable[tableIndex][strArrayIndex++];
				}
				if (bprParam >= 0) {
					// A set field of 2 is stored as 1, so with 3 boards per round and offset 0 the
					// table gets boards 3, 4 and 5.
					int firstBoard = pairsAtTable[tableIndex][strArrayIndex++]*bprParam + boardOffset;
					for (int k = 0; k < bprParam; k++)
						info[aRoundIndex][tableIndex][infoOffset + k] = firstBoard + k;
				}
				else
					strArrayIndex ++;
				aRoundIndex ++;
			}
		}
	}

	public int getMaxBoardsInAnyMatchup() {
		return (getBprMaxMinInt()>>16);
	}

	public boolean hasUniformBoardsPerRound() {
		int maxMin = getBprMaxMinInt();
		return ((maxMin>>16) == (maxMin%(1<<16)));
	}

	public int getMaxBoardNumberFromInfo() {
		int maxBoard = 0;
		for (int[][] aRoundInfo: info)
			for (int[] aTableInfo: aRoundInfo)
				if (aTableInfo != null)
					for (int k = infoOffset; k < aTableInfo.length; k++)
						if (aTableInfo[k] > maxBoard)
							maxBoard = aTableInfo[k];
		return maxBoard;
	}

	/**
	 * Packs the largest and smallest per-table board counts into one int: tables with 2 to 4
	 * boards give 4 * 65536 + 2. Empty info gives 0.
	 */
	public int getBprMaxMinInt() {
		int maxB = -1;
		int minB = 1000000;
		for (int[][] aRoundInfo: info)
			for (int[] aTableInfo: aRoundInfo)
				if (aTableInfo != null) {
					int boardPairs = aTableInfo.length - infoOffset;
					if (boardPairs > maxB)
						maxB = boardPairs;
					if (boardPairs < minB)
						minB = boardPairs;
				}
		//maximum in the high 16 bits, minimum in the low 16 bits
		return ((maxB==-1)?0:maxB)*(1<<16)+((minB==1000000)?0:minB);
	}


    //Rounds share a match if the same two units play the same first board in both rounds.
    public boolean[][] getBoolRoundSharesMatchesWithRound() {
        boolean[][] boolRoundSharesMatchesWithRound = new boolean[numberOfRounds][numberOfRounds];
        for(boolean[] bri: boolRoundSharesMatchesWithRound) {
            Arrays.fill(bri, false);
        }
        for(int i = 0; i< numberOfRounds; i++) {
            boolRoundSharesMatchesWithRound[i][i] = true;
        }
        for(int round = 0; round< numberOfRounds -1; round++) {
            for(int table = 0; table< numberOfTables; table++) {
                int[] info = this.info[round][table];
                if(info != null && info.length > infoOffset) {
                    // Units fold to teams modulo numberOfTables and column 2 holds the first
                    // board, so a later round with the same two teams in either seat order and the
                    // same first board shares the match.
                    int i = info[0] % numberOfTables;
                    int j = info[1] % numberOfTables;
                    int k = info[2];
                    for(int s = round + 1; s < numberOfRounds; s++) {
                        for(int t = 0; t<numberOfTables; t++) {
                            info = this.info[s][t];
                            if(info != null && info.length > infoOffset) {
                                int i2 = info[0] % numberOfTables;
                                int j2 = info[1] % numberOfTables;
                                int k2 = info[2];
                                if((i == i2 || i == j2) && (j == j2 || j == i2) && k == k2) {
                                    boolRoundSharesMatchesWithRound[round][s] = true;
                                    boolRoundSharesMatchesWithRound[s][round] = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }

        }
        return boolRoundSharesMatchesWithRound;
    }
    /**
     * Repeats until stable, linking two rounds whenever both are linked to a common round, which
     * gives the transitive closure: links 0 to 1 and 1 to 2 also link 0 and 2.
     */
    public boolean[][] getBoolRoundIsLinkedWithRoundThroughSharedMatches() {
        boolean recal;
        boolean[][] boolRoundIsLinkedWithRoundThroughSharedMatches = getBoolRoundSharesMatchesWithRound();
        do {
            recal = false;
            for(int round = 0; round < numberOfRounds; round++) {
                boolean[] boolRoundLinkedWithRound = boolRoundIsLinkedWithRoundThroughSharedMatches[round];
                for(int roundFrom = 0; roundFrom < numberOfRounds - 1; roundFrom++) {
                    for(int roundTo = roundFrom + 1; roundTo < numberOfRounds; roundTo++) {
                        if(!boolRoundIsLinkedWithRoundThroughSharedMatches[roundFrom][roundTo] && boolRoundLinkedWithRound[roundFrom] && boolRoundLinkedWithRound[roundTo]) {
                            boolRoundIsLinkedWithRoundThroughSharedMatches[roundFrom][roundTo] = true;
                            boolRoundIsLinkedWithRoundThroughSharedMatches[roundTo][roundFrom] = true;
                            recal = true;
                        }
                    }
                }
            }
        } while(recal);
        return boolRoundIsLinkedWithRoundThroughSharedMatches;
    }

    /**
     * Builds an undrawn Swiss pairs movement. Each Swiss round becomes two rounds: an even one
     * where table j seats pairs j and T + j with boards r * bpr onward, and an odd one with the
     * same pairs and no boards, so numberOfRounds is doubled. The random protocol renumbers pairs
     * first, and the checks and winner groups run at the end.
     */
    public static Session getSkeletonSwissPairsSession(
            int _numberOfRounds,
            int _numberOfTables,
            int _defbpr,
            int _missingPair,
            SwissTripleProtocol _swissTripleProtocol,
            SwissInitialMoveProtocol _swissInitialMoveProtocol) throws Exception {
        Session session = new Session();
        session.revision = 0;
        session.swissBarrier = 0;
        session.swissTripleProtocol = _swissTripleProtocol;
        session.swissTableAssignmentProtocol = null;
        session.boolOddPair = _missingPair != -1;
        session.missingPair = session.boolOddPair ? _missingPair : -1;
        session.baseName = String.format(
                "%s, %s: %d, %s: %d",
                BrianActivity.activity.getString(R.string.Swisspairs),
                BrianActivity.activity.getString(R.string.Tables),
                _numberOfTables,
                BrianActivity.activity.getString(R.string.Rounds),
                _numberOfRounds
        );
        session.movementCode = "SP0";
        session.playingUnit = PlayingUnitType.PAIRTYPE;
        session.infoOffset = session.playingUnit.getInfoOffset();
        session.numberOfTables = _numberOfTables;
        session.numberOfBoards = _defbpr * _numberOfRounds;
        session.numberOfRounds = _numberOfRounds << 1;
        session.numberOfPairs = _numberOfTables << 1;
        session.maxBoardsInAnyRound = _defbpr;
        int defbprC = _defbpr >> 1;
        session.info = new int[_numberOfRounds << 1][_numberOfTables][];
        int[] iNewPlayerNumber = null;
        // Pairs are renumbered through Sort.getRankings of random floats, then the missing pair is
        // swapped back to its own number so it stays the phantom.
        if(_swissInitialMoveProtocol == SwissInitialMoveProtocol.RANDOMSWISSINITIALMOVEPROTOCOL) {
            float[] fNewPlayerNumber = new float[session.numberOfPairs];
            Date date = new Date();
            long startTime = date.getTime();
            Random r = new Random(startTime);
            for(int i = 0; i < session.numberOfPairs; i++) {
                fNewPlayerNumber[i] = r.nextFloat();
            }
            iNewPlayerNumber = Sort.getRankings(fNewPlayerNumber);
            if(session.boolOddPair) {
                for (int i = 0; i < session.numberOfPairs; i++) {
                    if(iNewPlayerNumber[i] == session.missingPair) {
                        iNewPlayerNumber[i] = iNewPlayerNumber[session.missingPair];
                        iNewPlayerNumber[session.missingPair] = session.missingPair;
                        break;
                    }
                }
            }
        }
        int tableReal;
        int tableImaginary;
        // tableReal is the missing pair's table and tableImaginary the pair opposite it, the
        // missing index plus or minus T.
        if(session.missingPair < session.numberOfTables) {
            tableReal = session.missingPair % session.numberOfTables;
            tableImaginary = session.missingPair + session.numberOfTables;
        } else {
            tableReal = session.missingPair % session.numberOfTables;
            tableImaginary = session.missingPair - session.numberOfTables;
        }
        int tableReal2;
        int tableImaginary2;
        // Pair placed at the second half-table; stays -1 when the missing pair is out of range.
        int pairReal2 = -1;
        // A second table, the highest one other than tableReal, joins the odd-pair arrangement;
        // pairReal2 is its N-S pair.
        if(session.boolOddPair && session.missingPair>= 0 && session.missingPair < session.numberOfPairs) {
            tableReal2 = session.numberOfTables - 1;
            while (tableReal2 == tableReal) {
                tableReal2--;
            }
            pairReal2 = tableReal2;
            tableImaginary2 = tableReal2 + session.numberOfTables;
        } else {
            tableReal2 = session.numberOfTables - 1;
            tableImaginary2 = -1;
        }

        for(int i=0;i<session.numberOfRounds;i+=2) {
            for (int j = 0; j < session.numberOfTables; j++) {
                int[] infoInner = new int[session.infoOffset + _defbpr];
                infoInner[0] = iNewPlayerNumber == null ? j : iNewPlayerNumber[j];
                infoInner[1] = iNewPlayerNumber == null ? session.numberOfTables + j : iNewPlayerNumber[session.numberOfTables + j];
                for(int k = 0; k < _defbpr; k++) infoInner[session.infoOffset + k] = k + (i>>1) * _defbpr;
                session.info[i][j] = infoInner;
                infoInner = new int[session.infoOffset];
                infoInner[0] = session.info[i][j][0];
                infoInner[1] = session.info[i][j][1];
                session.info[i + 1][j] = infoInner;
            }
            // With an odd pair, the pairs numbered tableImaginary, pairReal2 and tableImaginary2
            // (after any renumbering) share two tables across the even and odd half-rounds, each
            // match on half the boards. In the even half tableImaginary's pair faces the missing
            // pair and pairReal2 plays tableImaginary2's pair; in the odd half pairReal2 faces the
            // missing pair with no boards while the other two play the second half.
            if (session.boolOddPair) {
                int[] infoInnerReal = new int[session.infoOffset + defbprC];
                infoInnerReal[0] = session.missingPair;
                infoInnerReal[1] = iNewPlayerNumber == null ? tableImaginary : iNewPlayerNumber[tableImaginary];
                int[] infoInnerImaginary = new int[session.infoOffset];
                infoInnerImaginary[0] = session.missingPair;
                infoInnerImaginary[1] = iNewPlayerNumber == null ? pairReal2 : iNewPlayerNumber[pairReal2];
                int[] infoInnerReal2 = new int[session.infoOffset + defbprC];
                infoInnerReal2[0] = iNewPlayerNumber == null ? pairReal2 : iNewPlayerNumber[pairReal2];
                infoInnerReal2[1] = iNewPlayerNumber == null ? tableImaginary2 : iNewPlayerNumber[tableImaginary2];
                int[] infoInnerImaginary2 = new int[session.infoOffset + defbprC];
                infoInnerImaginary2[0] = iNewPlayerNumber == null ? tableImaginary : iNewPlayerNumber[tableImaginary];
                infoInnerImaginary2[1] = iNewPlayerNumber == null ? tableImaginary2 : iNewPlayerNumber[tableImaginary2];

                for (int k = 0; k < defbprC; k++) {
                    infoInnerReal[session.infoOffset + k] = k + (i >> 1) * _defbpr;
                    infoInnerReal2[session.infoOffset + k] = infoInnerReal[session.infoOffset + k];
                    infoInnerImaginary2[session.infoOffset + k] = (k + defbprC) + (i >> 1) * _defbpr;
                }
                session.info[i][tableReal] = infoInnerReal;
                session.info[i][tableReal2] = infoInnerReal2;
                session.info[i + 1][tableReal] = infoInnerImaginary;
                session.info[i +  1][tableReal2] = infoInnerImaginary2;
            }
        }
        session.barometerOrTeachingBoardsPerTable = 2;
        session.sanityCheck();
        session.populateWinnerGroupInfo();
        session.populateNicknames();
        return session;
    }
    /**
     * Builds an undrawn Swiss teams movement, doubled into even rounds with boards and odd rounds
     * without, like the pairs version. Team j's N-S pair is j and its E-W pair j + T. With an even
     * table count every team meets one other team; with an odd count three tables form a triple,
     * served by an extra board set numbered after the last round, so numberOfBoards holds one more
     * set.
     */
    public static Session getSkeletonSwissTeamsSession(
            int _numberOfRounds,
            int _numberOfTables,
            int _defbpr,
            SwissTripleProtocol _swissTripleProtocol,
            SwissTableAssignmentProtocol _swissTableAssignmentProtocol,
            SwissInitialMoveProtocol _swissInitialMoveProtocol) throws Exception {
        Session session = new Session();
        session.revision = 0;
        session.swissBarrier = 0;
        session.swissTripleProtocol = _swissTripleProtocol;
        session.swissTableAssignmentProtocol = _swissTableAssignmentProtocol;
        session.boolOddPair = false;
        session.missingPair = -1;
        session.baseName = String.format(
                "%s, %s: %d, %s: %d",
                BrianActivity.activity.getString(R.string.Swissteams),
                BrianActivity.activity.getString(R.string.Tables),
                _numberOfTables,
                BrianActivity.activity.getString(R.string.Rounds),
                _numberOfRounds
        );
        session.movementCode = "ST0";
        session.playingUnit = PlayingUnitType.TEAMTYPE;
        session.infoOffset = session.playingUnit.getInfoOffset();
        session.numberOfTables = _numberOfTables;
        session.numberOfBoards = _defbpr * (_numberOfRounds + 1);
        session.numberOfRounds = _numberOfRounds << 1;
        session.numberOfPairs = _numberOfTables << 1;
        session.maxBoardsInAnyRound = _defbpr;
        int defbprC = _defbpr >> 1;
        session.info = new int[_numberOfRounds << 1][_numberOfTables][];

        // The three tables that play the triple when the number of tables is odd.
        int tableReal;
        int tableImaginary;
        tableReal = session.numberOfTables - 3;
        tableImaginary = session.numberOfTables - 2;

        int tableReal2;
        tableReal2 = session.numberOfTables - 1;
        int[] iNewPlayerNumber = null;
        int j;
        if(_swissInitialMoveProtocol == SwissInitialMoveProtocol.RANDOMSWISSINITIALMOVEPROTOCOL) {
            float[] fNewPlayerNumber = new float[session.numberOfTables];
            Date date = new Date();
            long startTime = date.getTime();
            Random r = new Random(startTime);
            for(int i = 0; i < session.numberOfTables; i++) {
                fNewPlayerNumber[i] = r.nextFloat();
            }
            int[] rankings = Sort.getRankings(fNewPlayerNumber);
            iNewPlayerNumber = new int[session.numberOfTables];
            Arrays.fill(iNewPlayerNumber, -1);
            // Consecutive ranks become opponents.
            for (int i = 0; i < (session.numberOfTables % 2 == 0 ? session.numberOfTables : session.numberOfTables - 3); i+=2) {
                iNewPlayerNumber[rankings[i]] = rankings[i+1];
                iNewPlayerNumber[rankings[i+1]] = rankings[i];
            }
            // With an odd count the last three ranked teams take the triple tables.
            if (session.numberOfTables % 2 == 1) {
                tableReal = rankings[session.numberOfTables - 3];
                tableImaginary = rankings[session.numberOfTables - 2];
                tableReal2 = rankings[session.numberOfTables - 1];
            }
        }
        if(session.numberOfTables % 2 == 0) {
            for (int i = 0; i < session.numberOfRounds; i += 2) {
                for (j = 0; j < session.numberOfTables; j++) {
                    int[] infoInner = new int[session.infoOffset + _defbpr];
                    // Other protocols keep team j's N-S pair at table j facing the E-W pair of
                    // team j + T/2; the Australian E-W protocol keeps team j's E-W pair at table j
                    // instead. With 6 tables, table 1 seats pair 1 against pair 4 + 6 = 10.
                    if (session.swissTableAssignmentProtocol != SwissTableAssignmentProtocol.AUSTRALIANPROTOCOLEW) {
                        infoInner[0] = j;
                        infoInner[1] = (iNewPlayerNumber != null ? iNewPlayerNumber[j] : (j + (session.numberOfTables >> 1)) % session.numberOfTables) + session.numberOfTables;
                    } else {
                        infoInner[0] = (iNewPlayerNumber != null ? iNewPlayerNumber[j] : (j + (session.numberOfTables >> 1)) % session.numberOfTables);
                        infoInner[1] = j + session.numberOfTables;
                    }
                    for (int k = 0; k < _defbpr; k++) infoInner[session.infoOffset + k] = k + (i >> 1) * _defbpr;
                    session.info[i][j] = infoInner;
                    session.info[i + 1][j] = new int[]{infoInner[0], infoInner[1]};
                }
            }
        } else {
            // The short triple fills every round when chosen and also when the Swiss round count
            // is odd; in the latter case the long pass below then overwrites all but the last
            // Swiss round.
            if (session.swissTripleProtocol == SwissTripleProtocol.SHORTTRIPLEPROTOCOL || (session.numberOfRounds >> 1) % 2 != 0) {
                for (int i = 0; i < session.numberOfRounds; i += 2) {
                    for (j = 0; j < session.numberOfTables; j++) {
                        if ((j == tableReal) || (j == tableImaginary) || (j == tableReal2)) {
                            continue;
                        }
                        int[] infoInner = new int[session.infoOffset + _defbpr];
                        if (session.swissTableAssignmentProtocol != SwissTableAssignmentProtocol.AUSTRALIANPROTOCOLEW) {
                            infoInner[0] = j;
                            infoInner[1] = (iNewPlayerNumber != null ? iNewPlayerNumber[j] : (j + ((session.numberOfTables - 3) >> 1)) % (session.numberOfTables - 3)) + session.numberOfTables;
                        } else {
                            infoInner[0] = (iNewPlayerNumber != null ? iNewPlayerNumber[j] : (j + ((session.numberOfTables - 3) >> 1)) % (session.numberOfTables - 3));
                            infoInner[1] = j + session.numberOfTables;
                        }
                        for (int k = 0; k < _defbpr; k++) infoInner[session.infoOffset + k] = k + (i >> 1) * _defbpr;
                        session.info[i][j] = infoInner;
                        session.info[i + 1][j] = new int[]{infoInner[0], infoInner[1]};
                    }

                    int[] infoInnerReal = new int[session.infoOffset + defbprC];
                    int[] infoInnerImaginary = new int[session.infoOffset + defbprC];

                    int[] infoInnerReal2 = new int[session.infoOffset + defbprC];


                    int[] infoInnerImaginary2 = new int[session.infoOffset + defbprC];
                    int[] infoInnerReal3 = new int[session.infoOffset + defbprC];
                    int[] infoInnerImaginary3 = new int[session.infoOffset + defbprC];

                    if (session.swissTableAssignmentProtocol != SwissTableAssignmentProtocol.AUSTRALIANPROTOCOLEW) {
                        infoInnerReal[0] = tableReal;
                        infoInnerImaginary[0] = tableImaginary;
                        infoInnerReal2[0] = tableReal2;
                        infoInnerReal[1] = tableImaginary + session.numberOfTables;
                        infoInnerImaginary[1] = tableReal2 + session.numberOfTables;
                        infoInnerReal2[1] = tableReal + session.numberOfTables;
                        infoInnerReal3[0] = infoInnerReal[0];
                        infoInnerImaginary3[0] = infoInnerImaginary[0];
                        infoInnerReal3[1] = tableReal2 + session.numberOfTables;
                        infoInnerImaginary3[1] = tableReal + session.numberOfTables;
                        infoInnerImaginary2[0] = infoInnerReal2[0];
                        infoInnerImaginary2[1] = tableImaginary + session.numberOfTables;
                    } else {
                        infoInnerReal[0] = tableImaginary;
                        infoInnerImaginary[0] = tableReal2;
                        infoInnerReal2[0] = tableReal;
                        infoInnerReal[1] = tableReal + session.numberOfTables;
                        infoInnerImaginary[1] = tableImaginary + session.numberOfTables;
                        infoInnerReal2[1] = tableReal2 + session.numberOfTables;
                        infoInnerReal3[0] = tableReal2;
                        infoInnerImaginary3[0] = tableReal;
                        infoInnerReal3[1] = infoInnerReal[1];
                        infoInnerImaginary3[1] = infoInnerImaginary[1];
                        infoInnerImaginary2[0] = tableImaginary;
                        infoInnerImaginary2[1] = infoInnerReal2[1];
                    }


                    // In a short triple the three matches of a round split the round's boards in
                    // half, the odd half-round using the other half, and the third match uses the
                    // extra set numbered from rounds * bpr.
                    for (j = 0; j < defbprC; j++) {
                        int a = ((j + defbprC) + (i >> 1) * _defbpr);
                        infoInnerReal[j + session.infoOffset] = j + (i >> 1) * _defbpr;
                        infoInnerImaginary[j + session.infoOffset] = a;
                        infoInnerReal2[j + session.infoOffset] = (session.numberOfRounds >> 1) * _defbpr + j;
                        infoInnerReal3[j + session.infoOffset] = (session.numberOfRounds >> 1) * _defbpr + j;
                        infoInnerImaginary3[j + session.infoOffset] = infoInnerReal[j + session.infoOffset];
                        infoInnerImaginary2[session.infoOffset + j] = a;
                    }

                    session.info[i][tableReal] = infoInnerReal;
                    session.info[i][tableImaginary] = infoInnerImaginary;
                    session.info[i][tableReal2] = infoInnerReal2;
                    session.info[i + 1][tableReal] = infoInnerReal3;
                    session.info[i + 1][tableImaginary] = infoInnerImaginary3;
                    session.info[i + 1][tableReal2] = infoInnerImaginary2;
                }
            }
            if (session.swissTripleProtocol == SwissTripleProtocol.LONGTRIPLEPROTOCOL) {
                int[] infoInnerReal2Inner1;
                int[] infoInnerReal2Inner2;
                int[] infoInnerReal2Inner3;
                // Long triple rounds come in twos. The first (abutting) round plays this round's
                // boards, the next round's boards and the extra set at the three tables; the
                // second plays the extra set, the previous round's boards and this round's boards,
                // so each triple match gets full boards over two rounds.
                for (int i = 0; i < ((session.numberOfRounds >> 2) << 2); i += 2) {
                    for (j = 0; j < session.numberOfTables; j++) {
                        if ((j == tableReal) || (j == tableImaginary) || (j == tableReal2)) {
                            continue;
                        }
                        int[] infoInner = new int[session.infoOffset + _defbpr];
                        if (session.swissTableAssignmentProtocol != SwissTableAssignmentProtocol.AUSTRALIANPROTOCOLEW) {
                            infoInner[0] = j;
                            infoInner[1] = session.numberOfTables + (iNewPlayerNumber != null ? iNewPlayerNumber[j] : (j + ((session.numberOfTables - 3) >> 1)) % (session.numberOfTables - 3));
                        } else {
                            infoInner[0] = (iNewPlayerNumber != null ? iNewPlayerNumber[j] : (j + ((session.numberOfTables - 3) >> 1)) % (session.numberOfTables - 3));
                            infoInner[1] = session.numberOfTables + j;
                        }
                        for (int k = 0; k < _defbpr; k++) infoInner[session.infoOffset + k] = k + (i >> 1) * _defbpr;
                        session.info[i][j] = infoInner;
                        session.info[i + 1][j] = new int[]{j, (iNewPlayerNumber != null ? iNewPlayerNumber[j] : (j + ((session.numberOfTables - 3) >> 1)) % (session.numberOfTables - 3)) + session.numberOfTables};
                    }

                    int[] infoInnerReal = new int[session.infoOffset + _defbpr];
                    int[] infoInnerImaginary = new int[session.infoOffset + _defbpr];
                    int[] infoInnerReal3Inner1 = new int[session.infoOffset + _defbpr];
                    boolean boolAbutting = ((i >> 1) % 2) == 0;


                    if (session.swissTableAssignmentProtocol != SwissTableAssignmentProtocol.AUSTRALIANPROTOCOLEW) {
                        infoInnerReal[0] = tableReal;
                        infoInnerImaginary[0] = tableImaginary;
                        infoInnerReal3Inner1[0] = tableReal2;
                        infoInnerReal[1] = (boolAbutting ? tableImaginary : tableReal2) + session.numberOfTables;
                        infoInnerImaginary[1] = (boolAbutting ? tableReal2 : tableReal) + session.numberOfTables;
                        infoInnerReal3Inner1[1] = (boolAbutting ? tableReal : tableImaginary) + session.numberOfTables;
                    } else {
                        infoInnerReal[0] = (boolAbutting ? tableImaginary : tableReal2);
                        infoInnerImaginary[0] = (boolAbutting ? tableReal2 : tableReal);
                        infoInnerReal3Inner1[0] = (boolAbutting ? tableReal : tableImaginary);
                        infoInnerReal[1] = session.numberOfTables + tableReal;
                        infoInnerImaginary[1] = session.numberOfTables + tableImaginary;
                        infoInnerReal3Inner1[1] = session.numberOfTables + tableReal2;
                    }

                    if (boolAbutting) {
                        for (j = 0; j < _defbpr; j++) {
                            infoInnerReal[session.infoOffset + j] = (i >> 1) * _defbpr + j;
                            infoInnerImaginary[session.infoOffset + j] = (1 + (i >> 1)) * _defbpr + j;
                            infoInnerReal3Inner1[session.infoOffset + j] = (session.numberOfRounds >> 1) * _defbpr + j;
                        }
                    } else {
                        for (j = 0; j < _defbpr; j++) {
                            infoInnerReal[session.infoOffset + j] = (session.numberOfRounds >> 1) * _defbpr + j;
                            infoInnerImaginary[session.infoOffset + j] = ((i >> 1) - 1) * _defbpr + j;
                            infoInnerReal3Inner1[session.infoOffset + j] = ((i >> 1)) * _defbpr + j;
                        }
                    }


                    infoInnerReal2Inner1 = new int[]{
                            infoInnerReal[0],
                            infoInnerReal[1]
                    };
                    infoInnerReal2Inner2 = new int[]{
                            infoInnerImaginary[0],
                            infoInnerImaginary[1]
                    };
                    infoInnerReal2Inner3 = new int[]{
                            infoInnerReal3Inner1[0],
                            infoInnerReal3Inner1[1]
                    };
                    session.info[i][tableReal] = infoInnerReal;
                    session.info[i][tableImaginary] = infoInnerImaginary;
                    session.info[i][tableReal2] = infoInnerReal3Inner1;
                    session.info[i + 1][tableReal] = infoInnerReal2Inner1;
                    session.info[i + 1][tableImaginary] = infoInnerReal2Inner2;
                    session.info[i + 1][tableReal2] = infoInnerReal2Inner3;
                }
            }
        }
        session.barometerOrTeachingBoardsPerTable = 2;
        session.sanityCheck();
        session.populateWinnerGroupInfo();
        session.populateNicknames();
        return session;
    }

	/**
	 * True when any table of the round has boards; null info or a round past the end gives false.
	 */
	public boolean areAnyBoardsScheduledInRoundIndex(int _roundIndex)
	{
		if (info == null || info.length <= _roundIndex)
			return false;

		for (int[] board : info[_roundIndex])
		{
			if (board.length > infoOffset)
				return true;
		}

		return false;
	}

    public boolean isRoundSecondOfLongTriple( int roundIndex )
    {
        boolean
                retVal = true;

        int
                index = 0;

        if( playingUnit != PlayingUnitType.TEAMTYPE )
            retVal = false;
        else if( roundIndex == 0 )
            retVal = false;
        else
        {
            int [][] roundInfoCurrent = getTripleInfoInRound( roundIndex );
            int [][] roundInfoBefore = getTripleInfoInRound( roundIndex - 2 );

            for( int i = 0; i < 2; i++ )
            {
                for( int j = 0; j < 3; j++ )
                {
                    if( roundInfoCurrent[i][j] == -1 )
                        retVal = false;
                    if( roundInfoBefore[i][j] == -1 )
                        retVal = false;
                }
            }

            if( retVal )
            {
                int [] teamCurrent = roundInfoCurrent[ 0 ];
                int [] teamBefore = roundInfoBefore[ 0 ];
                int numberOfSeats = numberOfTables;

                int iSeat0Current = info[ roundIndex ][ teamCurrent[ 0 ] ][ 1 ] % numberOfSeats;
                int iSeat1Current = info[ roundIndex ][ teamCurrent[ 1 ] ][ 1 ] % numberOfSeats;
                int iSeat2Current = info[ roundIndex ][ teamCurrent[ 2 ] ][ 1 ] % numberOfSeats;

                int iSeat0Before = info[ roundIndex ][ teamBefore[ 0 ] ][ 1 ] % numberOfSeats;
                int iSeat1Before = info[ roundIndex ][ teamBefore[ 1 ] ][ 1 ] % numberOfSeats;
                int iSeat2Before = info[ roundIndex ][ teamBefore[ 2 ] ][ 1 ] % numberOfSeats;

                // the same three seats must appear in both triples, in any order
                if(    ( iSeat0Current == iSeat0Before && ( ( iSeat1Current == iSeat1Before && iSeat2Current == iSeat2Before ) || (iSeat1Current == iSeat2Before && iSeat2Current == iSeat1Before ) ) )
                    || ( iSeat1Current == iSeat0Before && ( ( iSeat2Current == iSeat1Before && iSeat0Current == iSeat2Before ) || (iSeat2Current == iSeat2Before && iSeat0Current == iSeat1Before ) ) )
                    || ( iSeat2Current == iSeat0Before && ( ( iSeat0Current == iSeat1Before && iSeat1Current == iSeat2Before ) || (iSeat0Current == iSeat2Before && iSeat1Current == iSeat1Before ) ) ) )
                { }
                else
                    retVal = false;

                index = roundIndex - 1;
                // no boards may be scheduled in the round in between
                if( retVal && areAnyBoardsScheduledInRoundIndex( index ) )
                    retVal = false;
            }
        }

        return retVal;
    }

    public int [] getTripleUnitsInRound( int roundIndex ) { return getTripleInfoInRound( roundIndex )[ 1 ]; }
    public int [] getTripleTablesInRound( int roundIndex ) { return getTripleInfoInRound( roundIndex )[ 0 ]; }

    public int [][] getTripleInfoInRound( int roundIndex ) //Barometer triple detection
	{
		int [][]
			returnInfo = new int[][]{ { -1, -1, -1 }, { -1, -1, -1 } }; //Tables, Teams

		if( roundIndex < 0 || roundIndex > info.length - 1 )
			return returnInfo;
		else if( playingUnit != PlayingUnitType.TEAMTYPE )
			return returnInfo;
		else
		{
			int [][]
				roundInfo = info[ roundIndex ];

			int
				tables = ( playingUnit == PlayingUnitType.TEAMTYPE ) ? roundInfo.length : 0,
				match = -1;

			int []
				tablesInversed = returnInfo[ 0 ],
				teams = returnInfo[ 1 ];

			for( int i = 0; i < 5; i++ )
			{
				for( int j = i + 1; j < 6; j++ )
				{
					if( roundInfo[ i ][ infoOffset ] == roundInfo[ j ][ infoOffset ] && roundInfo[ i ].length == roundInfo[ j ].length )
					{
						match = i;
						break;
					}
				}
				if( match >= 0 )
					break;
			}

			if( match == -1 )
				return returnInfo;

			for( int i = 0; i < roundInfo.length; i++ )
			{
				if( roundInfo[ i ] == null || roundInfo[ i ].length <= infoOffset || roundInfo[ i ][ infoOffset ] == roundInfo[ match ][ infoOffset ] )
				{

				}
				else
				{
					if( teams[ 0 ] == -1 )
					{
						int
							table = roundInfo[ i ][ 1 ] - tables;

						teams[ 0 ] = roundInfo[ i ][ 0 ];
						teams[ 1 ] = table;
						tablesInversed[ 0 ] = i;
					}
					else
					{
						if( teams[ 0 ] == roundInfo[ i ][ 0 ] || teams[ 1 ] == roundInfo[ i ][ 0 ] )
							teams[ 2 ] = roundInfo[ i ][ 1 ] - tables;
						else
							teams[ 2 ] = roundInfo[ i ][ 0 ];

						tablesInversed[ 1 ] = i;
						break;
					}
				}

			}

			if( tablesInversed[ 1 ] == -1 )
				return returnInfo;

			for( int i = 0; i < roundInfo.length; i++ )
			{
				if( roundInfo[ i ] == null || roundInfo[ i ].length <= infoOffset || roundInfo[ i ][ infoOffset ] != roundInfo[ match ][ infoOffset ] )
				{

				}
				else
				{
					if( i == tablesInversed[ 0 ] || i == tablesInversed[ 1 ] )
					{

					}
					else
					{
						if( ( roundInfo[ i ][ 0 ] == teams[ 0 ] ) || ( roundInfo[ i ][ 0 ] == teams[ 1 ] ) || ( roundInfo[ i ][ 0 ] == teams[ 2 ] ) )
						{
							if( ( roundInfo[ i ][ 1 ] == teams[ 0 ] + roundInfo.length ) || ( roundInfo[ i ][ 1 ] == teams[ 1 ] + roundInfo.length ) || ( roundInfo[ i ][ 1 ] == teams[ 2 ] + roundInfo.length ) )
							{
								tablesInversed[ 2 ] = i;
								break;
							}
						}
					}
				}
			}

			return returnInfo;
		}
	}

    public int[] getNormalFirstAndLastBoardInRound(int passedRound)
    {
    	int[]
			fnl = new int[]{-1, -1};

        if (info == null || info.length <= passedRound || info[passedRound].length < 1)
            return fnl;

		ArrayList
				boardNumberFirsts = new ArrayList<Integer>(),
				boardNumberLasts = new ArrayList<Integer>();

		for( int[] table : info[ passedRound ] )
		{
			if( table == null || table.length < infoOffset )
			{

			}
			else
			{
				boardNumberFirsts.add( table[ infoOffset ] );
				boardNumberLasts.add( table[ table.length - 1 ] );
			}
		}

        Collections.sort( boardNumberFirsts );
		Collections.sort( boardNumberLasts );

		for( int i = 1; i < boardNumberFirsts.size(); i++ )
		{
			if( boardNumberFirsts.get( i ).equals( boardNumberFirsts.get( i - 1 ) ) )
			{
				fnl[ 0 ] = (Integer) boardNumberFirsts.get( i );
				break;
			}
		}

		for( int i = 1; i < boardNumberLasts.size(); i++ )
		{
			if( boardNumberLasts.get( i ).equals( boardNumberLasts.get( i - 1 ) ) )
			{
				fnl[ 1 ] = (Integer)boardNumberLasts.get( i );
				break;
			}
		}

        return fnl;
    }

    public int getNormalBoardCountInRound( int passedRound )
	{
		int
			smallest = -1;

		if( info == null || info.length <= passedRound || info[ passedRound ].length < 6 ) // needs at least 6 tables
			return smallest;

		for( int i = 0; i < 5; i++ )
		{
			for( int j = i + 1; j < 6; j++ )
			{
				int
					bCount = info[ 0 ][ i ].length - infoOffset;

				if( bCount == info[ 0 ][ j ].length - infoOffset )
				{
					if( bCount > smallest )
					{
						smallest = bCount;
						break;
					}
				}
			}
		}

		return smallest;
	}


    public boolean isBarometerSession()
    {
    	int
			smallest, biggest;

        for( int[][] roundInfo : info ) //go through all rounds
		{
			if( roundInfo == null || roundInfo[ 0 ] == null || roundInfo[ 0 ].length <= infoOffset )
			{

			}
			else
			{
				smallest = roundInfo[ 0 ][ infoOffset ];
				biggest = roundInfo[ 0 ][ roundInfo[ 0 ].length - 1 ];

				for( int[] table : roundInfo )
				{
					if (table == null || table.length <= infoOffset)
					{

					}
					else
					{
						int
							first = table[ infoOffset ],
							last = table[ table.length - 1 ];

						if( first > biggest || last < smallest )
							return false;

						smallest = ( smallest > first ) ? first : smallest;
						biggest = ( biggest < last ) ? last : biggest;
					}
				}
			}
		}

        return true;
    }

	public void populateTagsWithLinesString(String linesString) {
		tagsForPlayingUnits = new ArrayList<ArrayList<String>>();

		for (String lineString : linesString.split("\n")) {
			ArrayList<String>
				tags = new ArrayList<String>();

			for (String tagString : lineString.split(",")) {
				String
					candidate = tagString.trim();

				if (!candidate.equals(""))
					tags.add(candidate);
			}

			tagsForPlayingUnits.add(tags);
		}
	}

	public void populateStrataWithLinesString(String linesString) {
		strataForPlayingUnits = linesString.split("\n");

		for (int i = 0; i < strataForPlayingUnits.length; i++)
			strataForPlayingUnits[i] = strataForPlayingUnits[i].trim();
	}

	public void populateSittersWithLinesString(String linesString) {
		String []
			lines = linesString.split("\n");

		boolSitters = new boolean[lines.length];

		Arrays.fill(boolSitters, false);

		for (int i = 0; i < lines.length; i++) {
			String
				sitterString = lines[i].trim();

			if (sitterString.equals("y"))
				boolSitters[i] = true;
		}
	}

	public void populateHandicapsWithLinesString(String linesString) {
		String []
			lines = linesString.split("\n");

		handicaps = new float[lines.length];

		Arrays.fill(handicaps, 0f);

		for (int i = 0; i < lines.length; i++) {
			String
				handicapString = lines[i].trim();

			try {
				float
					candidate = Float.valueOf(handicapString);

				handicaps[i] = candidate;
			} catch (NumberFormatException e) {

			}
		}
	}

	public void populateGrossAdjustmentsWithLinesString(String linesString) {
		String []
			lines = linesString.split("\n");

		grossAdjustments = new float[lines.length];

		Arrays.fill(grossAdjustments, 0f);

		for (int i = 0; i < lines.length; i++) {
			String
				grossAdjustmentString = lines[i].trim();

			try {
				float
					candidate = Float.valueOf(grossAdjustmentString);

				grossAdjustments[i] = candidate;
			} catch (NumberFormatException e) {

			}
		}
	}

	public void populateBoardResetsWithLinesString(String linesString) {
		String
			lines[] = linesString.split("\n");

		int
			ats[] = new int[lines.length],
			tos[] = new int[lines.length];

		String
			  tags[] = new String[lines.length];

		// 100001 marks a line without a valid reset
		Arrays.fill(ats, 100001);
		Arrays.fill(tos, 100001);
		Arrays.fill(tags, "");

		for (int i = 0; i < lines.length; i++) {
			String
				csv[] = lines[i].split(",");

			if (csv.length >= 2) {
				try {
					int
						at = Integer.valueOf(csv[0].trim()),
						to = Integer.valueOf(csv[1].trim());

					ats[i] = at;
					tos[i] = to;
				} catch (NumberFormatException e) {
					ats[i] = 100001;
					tos[i] = 100001;
				} // invalid value

				if (ats[i] != 100001) {
					if (csv.length >= 3)
						tags[i] = csv[2];
					else if (i > 0)
						tags[i] = i + 97 + "";
				}
			}
		}

		int
			endCount = lines.length;

		for (int i = 0; i < lines.length; i++) {
			if (ats[i] == 100001) {
				endCount--;
			}
		}

		int
			order[] = Sort.getSortIndex(ats);

		boardResetsAts = new int[endCount];
		boardResetsTos = new int[endCount];
		boardResetsTags = new String[endCount];

		for (int i = 0; i < endCount; i++) {
			boardResetsAts[i] = ats[order[i]];
			boardResetsTos[i] = tos[order[i]];
			boardResetsTags[i] = tags[order[i]];
		}
	}

	public String getTagsServerString() {
		String
			tagsString = "";

		if (tagsForPlayingUnits != null) {
			for (ArrayList<String> tags : tagsForPlayingUnits) {
				boolean
					first = true;

				for (String tag : tags) {
					String
						trimmed = tag.trim();

					if ( trimmed.equals(""))
						continue;

					if (first) {
						tagsString += trimmed;
						first = false;
					} else {
						tagsString += String.format(",%s", trimmed);
					}
				}

				tagsString += "\n";
			}
		}

		return tagsString;
	}

	public String getStrataServerString() {
		String
			strataString = "";

		if (strataForPlayingUnits != null)
			for (String stratum : strataForPlayingUnits)
				strataString += String.format("%s\n", stratum.trim());

		return strataString;
	}

	public String getSittersServerString() {
		String
			sittersString = "";

		if (boolSitters != null)
			for (boolean isSitter : boolSitters)
				sittersString += isSitter ? "y\n" : "\n";

		return sittersString;
	}

	public String getHandicapsServerString() {
		String
			handicapsString = "";

		if (handicaps != null) {
			for (float handicap : handicaps) {
				handicapsString += handicap != 0 ? String.format("%f\n", handicap) : "\n";
			}
		}

		return handicapsString;
	}

	public String getGrossAdjustmentsServerString() {
		String
			grossAdjustmentsString = "";

		if (grossAdjustments != null) {
			for (float grossAdjustment : grossAdjustments) {
				grossAdjustmentsString += grossAdjustment != 0 ? String.format("%f\n", grossAdjustment) : "\n";
			}
		}

		return grossAdjustmentsString;
	}

	public String getBoardNumberResetsServerString() {
		String
			boardResetsString = "";

		if (boardResetsAts != null) {
			for (int i = 0; i < boardResetsAts.length; i++) {
				boardResetsString += String.format("%d,%d,%s\n", boardResetsAts[i], boardResetsTos[i], boardResetsTags[i]);
			}
		}

		return boardResetsString;
	}

	public float[] getHandicapsForPlayingUnitType(PlayingUnitType passedPlayingUnit) {
		int
			arrayLength = passedPlayingUnit == PlayingUnitType.INDIVIDUALTYPE ? numberOfPersons : (passedPlayingUnit == PlayingUnitType.PAIRTYPE ? numberOfPairs : numberOfTables);

		float
			handicapsForPlayingUnit[] = new float[arrayLength];

		Arrays.fill(handicapsForPlayingUnit, 0f);

		if (playingUnit != passedPlayingUnit || handicaps == null || handicaps.length == 0 || info == null || info.length == 0 ) {
		}
		else if (passedPlayingUnit == PlayingUnitType.TEAMTYPE) {
			for (int i = 0; i < handicaps.length && i < arrayLength; i++)
				handicapsForPlayingUnit[i] = handicaps[i];
		} else {
			int
				iPUnit = 0;

			for (int[] table : info[0]) {
				if (table != null && table.length >= infoOffset) {
					for (int i = iPUnit, iIO = 0; iIO < infoOffset && i < handicaps.length; i += numberOfTables, iIO++) {
						handicapsForPlayingUnit[table[iIO]] = handicaps[i];
					}
				}

				iPUnit++;
			}
		}

		return
			handicapsForPlayingUnit;
	}

	public float[] getGrossAdjustmentsForPlayingUnitType(PlayingUnitType passedPlayingUnit) {
		int
			arrayLength = passedPlayingUnit == PlayingUnitType.INDIVIDUALTYPE ? numberOfPersons : (passedPlayingUnit == PlayingUnitType.PAIRTYPE ? numberOfPairs : numberOfTables);

		float
			grossAdjustmentsForPlayingUnit[] = new float[arrayLength];

		Arrays.fill(grossAdjustmentsForPlayingUnit, 0f);

		if (playingUnit != passedPlayingUnit || grossAdjustments == null || grossAdjustments.length == 0 || info == null || info.length == 0 ) {
		}
		else if (passedPlayingUnit == PlayingUnitType.TEAMTYPE) {
			for (int i = 0; i < grossAdjustments.length && i < arrayLength; i++)
				grossAdjustmentsForPlayingUnit[i] = grossAdjustments[i];
		} else {
			int
				iPUnit = 0;

			for (int[] table : info[0]) {
				if (table != null && table.length >= infoOffset) {
					for (int i = iPUnit, iIO = 0; iIO < infoOffset && i < grossAdjustments.length; i += numberOfTables, iIO++) {
						grossAdjustmentsForPlayingUnit[table[iIO]] = grossAdjustments[i];
					}
				}

				iPUnit++;
			}
		}

		return
				grossAdjustmentsForPlayingUnit;
	}

	public boolean[] getBoolSittersForPlayingUnitType(PlayingUnitType passedPlayingUnit) {
		int
			arrayLength = passedPlayingUnit == PlayingUnitType.INDIVIDUALTYPE ? numberOfPersons : (passedPlayingUnit == PlayingUnitType.PAIRTYPE ? numberOfPairs : numberOfTables);

		boolean
			sittersForPlayingUnit[] = new boolean[arrayLength];

		Arrays.fill(sittersForPlayingUnit, false);

		if (playingUnit != passedPlayingUnit || boolSitters == null || boolSitters.length == 0 || info == null || info.length == 0 ) {
		}
		else if (passedPlayingUnit == PlayingUnitType.TEAMTYPE) {
			for (int i = 0; i < boolSitters.length && i < arrayLength; i++)
				sittersForPlayingUnit[i] = boolSitters[i];
		} else {
			int
				iPUnit = 0;

			for (int[] table : info[0]) {
				if (table != null && table.length >= infoOffset) {
					for (int i = iPUnit, iIO = 0; iIO < infoOffset && i < boolSitters.length; i += numberOfTables, iIO++) {
						sittersForPlayingUnit[table[iIO]] = boolSitters[i];
					}
				}

				iPUnit++;
			}
		}

		return
				sittersForPlayingUnit;
	}

	public boolean[] getBoolHasStandingsForPlayingUnitType(PlayingUnitType passedPlayingUnit) {
		String
			tagsForPU[] = getTagsForPlayingUnitType(passedPlayingUnit);

		boolean
			hasResultsForPU[] = new boolean[tagsForPU.length];

		Arrays.fill(hasResultsForPU, true);

		for (int i = 0; i < tagsForPU.length; i++)
		{
			String
				tags[] = tagsForPU[i].split(",");

			for (String tag : tags)
			{
				String tagCandidate = tag.trim();
				if( tagCandidate.equals("WS") )
				{
					hasResultsForPU[ i ] = false;
					break;
				}
			}
		}

		return hasResultsForPU;
	}
	
	public String[] getTagsForPlayingUnitType(PlayingUnitType passedPlayingUnit) {
		String[] entityTags =
				new String[
						passedPlayingUnit == PlayingUnitType.INDIVIDUALTYPE ? numberOfPersons : 
								(passedPlayingUnit == PlayingUnitType.PAIRTYPE ? numberOfPairs : numberOfTables)];
		Arrays.fill(entityTags, "");
		
		if (playingUnit != passedPlayingUnit) {
			return entityTags;
		}
		if (tagsForPlayingUnits == null || tagsForPlayingUnits.size() == 0
				|| info == null || info.length == 0) {
			return entityTags;       // return empty strings
		}
		if (passedPlayingUnit == PlayingUnitType.INDIVIDUALTYPE || passedPlayingUnit == PlayingUnitType.PAIRTYPE) {
			int tableCounter = 0;
			for (int[] table : info[0]) {
				if (table != null && table.length >= infoOffset) {
					// table[0..infoOffset) holds the units seated at the table;  the tags for table[i]
					// are at tableCounter + i * numberOfTables in tagsForPlayingUnits
					int offset = tableCounter;
					for (int i = 0; i < infoOffset && offset < tagsForPlayingUnits.size(); i++, offset += numberOfTables) {
						boolean firstString = true;
						for (String tagString : tagsForPlayingUnits.get(offset)) {
							entityTags[table[i]] += (firstString ? tagString : String.format(", %s", tagString));
							firstString = false;
						}
					}
				}
				tableCounter++;
			}
		} else {
			// Teams:  one tag list per team, in order
			int teamIndex = 0;
			for (ArrayList<String> teamTags : tagsForPlayingUnits) {
				boolean firstString = true;
				for (String tagString : teamTags) {
					entityTags[teamIndex] += (firstString ? tagString : String.format(", %s", tagString));
					firstString = false;
				}
				teamIndex++;
			}
		}
		return entityTags;
		
	}
	public String[] getStrataForPlayingUnitType(PlayingUnitType passedPlayingUnit) {
		String[] strataForUnits =
				new String[
						passedPlayingUnit == PlayingUnitType.INDIVIDUALTYPE ? numberOfPersons : 
								(passedPlayingUnit == PlayingUnitType.PAIRTYPE ? numberOfPairs : numberOfTables)];
		Arrays.fill(strataForUnits, "");
		
		if (playingUnit != passedPlayingUnit) {
			return strataForUnits;
		}
		
		if (strataForPlayingUnits == null || strataForPlayingUnits.length == 0
				|| info == null || info.length == 0) {
			return strataForUnits;       // return empty strings
		}
		if (passedPlayingUnit == PlayingUnitType.TEAMTYPE) {
			for (int i = 0; i < strataForPlayingUnits.length && i < strataForUnits.length; i++) {
				strataForUnits[i] = strataForPlayingUnits[i];
			}
		} else {
			int tableCounter = 0;
			for (int[] table : info[0]) {
				if (table != null && table.length >= infoOffset) {
					// table[0..infoOffset) holds the units seated at the table;  the stratum for table[i]
					// is at tableCounter + i * numberOfTables in strataForPlayingUnits
					int offset = tableCounter;
					for (int i = 0; i < infoOffset && offset < strataForPlayingUnits.length; i++, offset += numberOfTables) {
						strataForUnits[table[i]] = strataForPlayingUnits[offset];
					}
				}
				tableCounter++;
			}
		}
		return strataForUnits;
	}
	public boolean hasHandicapsOrStandings() {
		if ((handicaps == null || handicaps.length == 0)
				&& (tagsForPlayingUnits == null || tagsForPlayingUnits.size() == 0)) {
			return false;
		}
		if (handicaps != null) {
			for (float handicap : handicaps) {
				if (handicap != 0f) {
					return true;
				}
			}
		}
		if (tagsForPlayingUnits != null) {
			for (ArrayList<String> entityTags : tagsForPlayingUnits) {
				for (String tag : entityTags) {
					if (tag != null && tag.equals("WS")) {
						return true;
					}
				}
			}
		}
		return false;
	}
	public int[] getSeriesForBoards() {
		// Each board gets the index of the last board reset at or below it (-1 before the first reset)
		int[] rawHeaderInternal = new int[numberOfBoards];
		
		int resetIndex = 0;
		if(boardResetsAts == null) {
			Arrays.fill(rawHeaderInternal, -1);
			return rawHeaderInternal;   //no boardresets
		}
		Arrays.fill(rawHeaderInternal, boardResetsAts.length - 1);

		for (int i = -1; i < boardResetsAts.length - 1; i++)	{
			for (int boardNumber = resetIndex; boardNumber < boardResetsAts[i + 1]; boardNumber++)	{
				rawHeaderInternal[boardNumber] = i;
				resetIndex++;
			}
		}
		return rawHeaderInternal;
	}
	public int getBarrierBoardForRound(int roundChecking) {
		// Round 0 has no barrier;  with a Swiss barrier, odd rounds have none either
		if (roundChecking == 0 || ((swissBarrier != -1) && (roundChecking % 2) == 1)) {
			return -1;
		}
		// lowest board number played in this round
		int lowestBoardNumberThisRound = 100000, boardNumber;
		for (int[] table : info[roundChecking]) {
			for (int i = infoOffset; i < table.length; i++) {
				boardNumber = table[i];
				if (boardNumber < lowestBoardNumberThisRound) {
					lowestBoardNumberThisRound = boardNumber;
				}
			}
		}
		// highest board number played in the previous round
		int highestBoardNumberPreviousRound = -1;
		int lastRoundToCheck = roundChecking - (swissBarrier == -1 ? 1 : 2);
		for (int[] table : info[lastRoundToCheck]) {
			for (int i = infoOffset; i < table.length; i++) {
				boardNumber = table[i];
				if (boardNumber > highestBoardNumberPreviousRound) {
					highestBoardNumberPreviousRound = boardNumber;
				}
			}
		}
		boolean gotBarrier = lowestBoardNumberThisRound > highestBoardNumberPreviousRound;
		
		if(gotBarrier) {
			boolean lowestInNewSection = false;
			if(boardResetsAts != null) {
				// A board reset between the previous round's highest board and this round's lowest board
				// makes this round's lowest board the barrier
				for (int resetIndex = 0; resetIndex < boardResetsAts.length; resetIndex++) {
					lowestInNewSection = boardResetsAts[resetIndex] <= lowestBoardNumberThisRound
							&& boardResetsAts[resetIndex] > highestBoardNumberPreviousRound;
					if (lowestInNewSection) {
						break;
					}
				}
			}
			
			// Without such a reset, it is only a barrier if no earlier round played a board at or above
			// this round's lowest board
			if(!lowestInNewSection) {
				for (int earlierRound = roundChecking - (swissBarrier == -1 ? 2 : 4); earlierRound >= 0;
						earlierRound -= (swissBarrier == -1 ? 1 : 2)) {
					for (int[] table : info[earlierRound]) {
						for (int i = infoOffset; i < table.length; i++) {
							if (table[i] >= lowestBoardNumberThisRound) {
								gotBarrier = false;
								break;
							}
						}
						if (!gotBarrier) break;
					}
					if (!gotBarrier) break;
				}
			}
		}
		
		return (gotBarrier ? lowestBoardNumberThisRound : -1);
	}
	public int getResetInfoIndexForBoard(int barrierBoard) {
		if(boardResetsAts != null) {
			for (int resetIndex = 0; resetIndex < boardResetsAts.length; resetIndex++) {
				if(boardResetsAts[resetIndex] == barrierBoard) {
					return resetIndex;
				}
			}
		}
		return -1;
	}
	
	public void copySessionParametersFromBaseSettings(final InitSets initSets, final ScoSets scosets, final SecSets secsets,
			final PluiSets pluisets, final NamSets namsets, final UseSets useSets) {
		int intcon;
		
		if(scosets != null) {
			if("e".equals(scosets.neuVal)) {
				this.boolNeubergCorrectAtEndOnly = true;
			} else if("n".equals(scosets.neuVal) || "d".equals(scosets.neuVal)) {
				this.boolNeubergCorrectAtEndOnly = false;
			}
		}
		
		if(secsets != null) {
			if("n".equals(secsets.specApp)) {
				this.phoneSpectatorAccess = AccessType.PROHIBITEDACCESSTYPE;
			} else if("y".equals(secsets.specApp)) {
				this.phoneSpectatorAccess = AccessType.UNRESTRICTEDACCESSTYPE;
			}
			if("n".equals(secsets.specWeb)) {
				this.webSpectatorAccess = AccessType.PROHIBITEDACCESSTYPE;
			} else if("y".equals(secsets.specWeb)) {
				this.webSpectatorAccess = AccessType.UNRESTRICTEDACCESSTYPE;
			}

		}
		
		if(namsets != null) {
			
			if ("t".equals(namsets.mnVal)) {
				this.mitchellEwAddend = 0;
			} else if ("n".equals(namsets.mnVal)) {
				this.mitchellEwAddend = numberOfTables;
			} else if ("10".equals(namsets.mnVal)) {
				this.mitchellEwAddend = 10;
			} else if ("20".equals(namsets.mnVal)) {
				this.mitchellEwAddend = 20;
			}

			if ("a".equals(namsets.stnVal)) {
				this.sectionTableNameScheme = 0;
			} else if ("1".equals(namsets.stnVal)) {
				this.sectionTableNameScheme = 1;
			} else if ("11".equals(namsets.stnVal)) {
				this.sectionTableNameScheme = 2;
			} else if ("s".equals(namsets.stnVal)) {
				// "s" leaves the scheme unchanged
			}
			
			if ("f".equals(namsets.shVal)) {
				this.boolAbbreviateAsFirstName = true;
			} else if ("l".equals(namsets.shVal)) {
				this.boolAbbreviateAsFirstName = false;
			}
			
			try {
				intcon = Integer.valueOf(namsets.dpnVal);
			} catch (NumberFormatException e) {
				intcon = 0;
				e.printStackTrace();
			}
			this.defaultNameStyle = intcon < 0 || intcon > 3 ? 0 : intcon;
		}
		
		if(pluisets != null) {
			if("n".equals(pluisets.pcseeHands)) {
				this.boolHandDiagramsVisibleToPlayers = false;
			} else if("y".equals(pluisets.pcseeHands)) {
				this.boolHandDiagramsVisibleToPlayers = true;
			}
			if("n".equals(pluisets.pcseeResults)) {
				this.boolResultsVisibleToPlayers = false;
				this.boolShowScoresAfterResultEntry = false;
			} else if("y".equals(pluisets.pcseeResults)) {
				this.boolResultsVisibleToPlayers = true;
				this.boolShowScoresAfterResultEntry = true;
			} else if("o".equals(pluisets.pcseeResults)) {
				this.boolShowScoresAfterResultEntry = true;
				this.boolResultsVisibleToPlayers = false;
			}
			if("n".equals(pluisets.pcseeRankings)) {
				this.boolRankingsVisibleToPlayers = false;
				this.boolRankingsVisibleToPlayersAtEnd = false;
			} else if("y".equals(pluisets.pcseeRankings)) {
				this.boolRankingsVisibleToPlayers = true;
				this.boolRankingsVisibleToPlayersAtEnd = false;
			}
			if("n".equals(pluisets.pcseeAsd)) {
				this.boolAdjustmentsVisibleToPlayers = false;
			} else if("y".equals(pluisets.pcseeAsd)) {
				this.boolAdjustmentsVisibleToPlayers = true;
			}
			if("n".equals(pluisets.flashVal)) {
				this.boolFlashUpdateAfterResultEntry = false;
			} else if("y".equals(pluisets.flashVal)) {
				this.boolFlashUpdateAfterResultEntry = true;
			}
			try {
				intcon = Integer.valueOf(pluisets.tosVal);
			} catch (NumberFormatException e) {
				intcon = -1;
				e.printStackTrace();
			}
			if(intcon != -1) {
				this.resultsViewTimeoutMillis = intcon * 1000;
			}
			if("n".equals(pluisets.pcchgDan)) {
				this.boolPlayersCanChangeDeviceId = false;
			} else if("y".equals(pluisets.pcchgDan)) {
				this.boolPlayersCanChangeDeviceId = true;
			}
			if("n".equals(pluisets.pcchgPn)) {
				this.boolPlayersCanChangeNames = false;
				this.boolPlayersCanChangeNamesFirstRoundOnly = true;
			} else if("y".equals(pluisets.pcchgPn)) {
				this.boolPlayersCanChangeNames = true;
				this.boolPlayersCanChangeNamesFirstRoundOnly = false;
			} else if("r1".equals(pluisets.pcchgPn)) {
				this.boolPlayersCanChangeNames = true;
				this.boolPlayersCanChangeNamesFirstRoundOnly = true;
			}
			// pcchgTsn currently sets nothing
			if("n".equals(pluisets.pcchgTsn)) {
			} else if("y".equals(pluisets.pcchgTsn)) {
			}
			if("n".equals(pluisets.qabaVal)) {
				this.boolQuickAdjustmentButtonEnabled = false;
			} else if("y".equals(pluisets.qabaVal)) {
				this.boolQuickAdjustmentButtonEnabled = true;
			}
			if("n".equals(pluisets.scovVal)) {
				this.boolOppsVerify = false;
			} else if("y".equals(pluisets.scovVal)) {
				this.boolOppsVerify = true;
			}
			if("n".equals(pluisets.wSw)) {
				this.boolWarnArrowSwitch = false;
			} else if("y".equals(pluisets.wSw)) {
				this.boolWarnArrowSwitch = true;
			}
			if("n".equals(pluisets.wSh)) {
				this.boolWarnShare = false;
			} else if("y".equals(pluisets.wSh)) {
				this.boolWarnShare = true;
			}
			if("n".equals(pluisets.wOo)) {
				this.boolWarnOoo = false;
			} else if("y".equals(pluisets.wOo)) {
				this.boolWarnOoo = true;
			}
			if("n".equals(pluisets.wUn)) {
				this.boolWarnUnlikelyScore = false;
			} else if("y".equals(pluisets.wUn)) {
				this.boolWarnUnlikelyScore = true;
			}
			if("n".equals(pluisets.wNn)) {
				this.boolWarnNewName = false;
			} else if("y".equals(pluisets.wNn)) {
				this.boolWarnNewName = true;
			}
			if("n".equals(pluisets.pciLeads)) {
				this.boolMustRecordLead = false;
				this.boolRecordLead = false;
			} else if("y".equals(pluisets.pciLeads)) {
				this.boolMustRecordLead = false;
				this.boolRecordLead = true;
			} else if("r".equals(pluisets.pciLeads)) {
				this.boolMustRecordLead = true;
				this.boolRecordLead = true;
			}
			if("n".equals(pluisets.pciNotes)) {
				this.boolRecordNotes = false;
			} else if("y".equals(pluisets.pciNotes)) {
				this.boolRecordNotes = true;
			}
			if("n".equals(pluisets.pciDeals)) {
				this.boolMustRecordHands = false;
				this.boolRecordHands = false;
			} else if("y".equals(pluisets.pciDeals)) {
				this.boolMustRecordHands = false;
				this.boolRecordHands = true;
			} else if("r".equals(pluisets.pciDeals)) {
				this.boolMustRecordHands = true;
				this.boolRecordHands = true;
			}
			if("n".equals(pluisets.pciAuctions)) {
				this.boolMustRecordAuction = false;
				this.boolRecordAuction = false;
			} else if("y".equals(pluisets.pciAuctions)) {
				this.boolMustRecordAuction = false;
				this.boolRecordAuction = true;
			} else if("r".equals(pluisets.pciAuctions)) {
				this.boolMustRecordAuction = true;
				this.boolRecordAuction = true;
			}
		
		}
	}
	
	public static Session getMovementFromConstructorState(final ConstructorLayoutState constructorState)
			throws ConstructorException, InvalidMovementException, Exception {
		Session returnValue;
		if (constructorState.playingUnit == PlayingUnitType.PAIRTYPE
				&& constructorState.moveHintInt == 3) {
			returnValue = getCafeMovementFromConstructorState(constructorState);
			returnValue.movementCode = "CPC";
		} else if (constructorState.playingUnit == PlayingUnitType.PAIRTYPE
				&& constructorState.moveHintInt == 2) {  //Mitchell
			returnValue = getMitchellMovementFromConstructorState(constructorState);
			returnValue.movementCode = "CPM";
		} else {
			throw new ConstructorException("movetypeunhandled");
		}
		return returnValue;
	}

    public static Session getCafeMovementFromConstructorState(ConstructorLayoutState constructorState) throws Exception {
        Session session = new Session();
        if (constructorState.cafeNumberOfOpponentsPerStop == -1) {
            constructorState.cafeNumberOfOpponentsPerStop = 1;
        }
        boolean hasOddPair = constructorState.remainderInt != 0;
        session.boolOddPair = hasOddPair;
        session.missingPair = hasOddPair ? constructorState.cafeNumberOfStationaryPairs : -1;

        int circuitSize = constructorState.cafeCircuitSize;
        int fullCircuits = constructorState.getTablesRoundedUp() / circuitSize;
        int partialCircuitTables = constructorState.getTablesRoundedUp() - circuitSize * fullCircuits;
        int lastFullCircuit;
        if (partialCircuitTables > 0) {
            lastFullCircuit = fullCircuits - 1;
        } else {
            lastFullCircuit = -1;
        }
        session.baseName = new StringBuilder().append(BrianActivity.activity.getString(R.string.Cafebridge)).append(" ")
                .append(BrianActivity.activity.getString(partialCircuitTables == 0 ? R.string.Concafexxtyy : R.string.Concafexxtyypzz)
                        .replace("xx", "" + fullCircuits).replace("yy", "" + circuitSize)
                        .replace("zz",
                                constructorState.tablesInt - circuitSize * fullCircuits
                                        + (new String[]{"", "\u00bc", "\u00bd", "\u00be"})[constructorState.remainderInt])).toString();
        session.playingUnit = PlayingUnitType.PAIRTYPE;
        session.infoOffset = session.playingUnit.getInfoOffset();
        session.numberOfTables = circuitSize * ((partialCircuitTables > 0 ? 1 : 0) + fullCircuits)
                + constructorState.cafeNumberOfStationaryPairs;
        session.numberOfBoards = constructorState.numberOfBoardsInPlay;
        session.numberOfRounds = constructorState.numberOfRoundsOrCafeStops
                * constructorState.cafeNumberOfOpponentsPerStop;
        if (constructorState.cafeSingleOpponentVenue >= 0) {
            session.numberOfRounds += 1 - constructorState.cafeNumberOfOpponentsPerStop;
        }
        session.numberOfPairs = constructorState.getTablesRoundedUp() << 1;
        int bpr = constructorState.getBpr();
        int boardsPerStop = constructorState.getBoardsPerStop();
        session.maxBoardsInAnyRound = bpr;
        int tablesRoundedUp = constructorState.getTablesRoundedUp();
        int numberOfRoundsAvailable = constructorState.getNumberOfRoundsAvailable();
        int roundsPerCircuit = circuitSize * constructorState.cafeNumberOfOpponentsPerStop;
        int tableCount = session.numberOfTables;
        int entryLength = session.playingUnit.getInfoOffset() + boardsPerStop;
        int[][][] movement = new int[roundsPerCircuit][tableCount][entryLength];

        // how many opponents are met at each stop of the circuit
        int[] opponentsAtStop = new int[circuitSize];
        Arrays.fill(opponentsAtStop, constructorState.cafeNumberOfOpponentsPerStop);
        if (constructorState.cafeSingleOpponentVenue >= 0) {
            opponentsAtStop[constructorState.cafeSingleOpponentVenue] = 1;
        }
        // first round played at each stop
        int[] firstRoundOfStop = new int[circuitSize];
        firstRoundOfStop[0] = 0;
        for (int stop = 1; stop < circuitSize; stop++) {
            int previousStop = stop - 1;
            firstRoundOfStop[stop] = firstRoundOfStop[previousStop] + opponentsAtStop[previousStop];
        }

        if (constructorState.movementId == R.string.Mvpmitcafe) {
            int round = 0;
            int stop = 0;
            while (round < session.numberOfRounds) {
                int[][] roundTables = movement[round];
                for (int table = 0; table < session.numberOfTables - constructorState.cafeNumberOfStationaryPairs; table++) {
                    int[] entry = roundTables[table];
                    int position = table % circuitSize;
                    if (partialCircuitTables > 0 && round > 0 && table / circuitSize >= fullCircuits) {
                        int shift = (constructorState.cafeNSMoveDirection == MoveDirection.DOWN ? -1 : 1) * (stop << 1);
                        entry[0] = (circuitSize * 30 + position + shift) % circuitSize;
                        entry[1] = (position + circuitSize * 30 + shift) % circuitSize;
                    } else {
                        entry[constructorState.cafeNSMoveDirection == MoveDirection.DOWN ? 0 : 1] = (position + stop)
                                % circuitSize;
                        entry[constructorState.cafeNSMoveDirection == MoveDirection.DOWN ? 1 : 0] = (position
                                + circuitSize - stop) % circuitSize;
                    }
                }
                round += opponentsAtStop[stop];
                stop++;
            }
        } else if (constructorState.movementId == R.string.Mvpcccafe) {
            if (constructorState.cafeColourChangeRound == -1) {
                constructorState.cafeColourChangeRound = numberOfRoundsAvailable >> 1;
            }
            int[] partialCircuitShifts = {0, 1, 3, 4, 2, 5};
            int round = 0;
            int stop = 0;
            while (round < session.numberOfRounds) {
                boolean afterColourChange = round >= constructorState.cafeColourChangeRound;
                for (int table = 0; table < session.numberOfTables - constructorState.cafeNumberOfStationaryPairs; table++) {
                    int[] entry = movement[round][table];
                    int positionInGroup = table % numberOfRoundsAvailable;
                    int position = table % circuitSize;
                    int groupBase = table % circuitSize / numberOfRoundsAvailable * numberOfRoundsAvailable;
                    if (partialCircuitTables > 0 && round > 0 && table / circuitSize >= fullCircuits) {
                        entry[0] = (groupBase + (positionInGroup + (constructorState.cafeNSMoveDirection == MoveDirection.DOWN ? 12 - partialCircuitShifts[stop]
                                : partialCircuitShifts[stop] + 6)) % numberOfRoundsAvailable) % circuitSize;
                        entry[1] = entry[0];
                    } else {
                        entry[constructorState.cafeNSMoveDirection == MoveDirection.DOWN ? 0 : 1] = (positionInGroup + stop)
                                % numberOfRoundsAvailable + groupBase;
                        entry[constructorState.cafeNSMoveDirection == MoveDirection.DOWN ? 1 : 0] = (positionInGroup
                                + numberOfRoundsAvailable - stop) % numberOfRoundsAvailable + groupBase;
                        if (afterColourChange) {
                            entry[1] = (entry[1] + numberOfRoundsAvailable) % circuitSize;
                        }
                    }
                }
                round += opponentsAtStop[stop];
                stop++;
            }
        } else if (constructorState.movementId == R.string.Mvpwvcafe) {
            int halfCircuit = circuitSize >> 1;
            int round = 0;
            int halfwayRound = -1;
            int stop = 0;
            while (round < session.numberOfRounds) {
                if (stop == halfCircuit && halfwayRound == -1) {
                    halfwayRound = round;
                }
                for (int table = 0; table < session.numberOfTables - constructorState.cafeNumberOfStationaryPairs; table++) {
                    boolean evenSeat = (stop + table) % 2 == 0;
                    int[] entry = movement[round][table];
                    int position = table % circuitSize;
                    if (partialCircuitTables > 0 && round > 0 && table / circuitSize >= fullCircuits) {
                        int shift = (constructorState.cafeNSMoveDirection == MoveDirection.DOWN ? -1 : 1)
                                * ((stop << 1) + (stop >= halfCircuit ? 1 : 0));
                        entry[0] = (position + circuitSize * 30 + shift) % circuitSize;
                        entry[1] = entry[0];
                    } else if (evenSeat) {
                        entry[constructorState.cafeNSMoveDirection == MoveDirection.DOWN ? 0 : 1] = (position + stop)
                                % circuitSize;
                        entry[constructorState.cafeNSMoveDirection == MoveDirection.DOWN ? 1 : 0] = (position
                                + circuitSize - stop) % circuitSize;
                    } else {
                        entry[constructorState.cafeNSMoveDirection == MoveDirection.UP ? 0 : 1] = (position + stop)
                                % circuitSize;
                        entry[constructorState.cafeNSMoveDirection == MoveDirection.UP ? 1 : 0] = (position
                                + circuitSize - stop) % circuitSize;
                    }
                }
                round += opponentsAtStop[stop];
                stop++;
            }
            // swap the east-west seats of mirrored stops in the second half
            for (int lowStop = halfCircuit, highStop = circuitSize - 1; lowStop < highStop; lowStop++, highStop--) {
                int[][] lowRound = movement[firstRoundOfStop[lowStop]];
                int[][] highRound = movement[firstRoundOfStop[highStop]];
                int fullCircuitTables = tablesRoundedUp / circuitSize * circuitSize;
                for (int table = 0; table < fullCircuitTables; table++) {
                    int temp = lowRound[table][1];
                    lowRound[table][1] = highRound[table][1];
                    highRound[table][1] = temp;
                }
            }
        } else {
            if (constructorState.movementId != R.string.Mvpprcafe) {
                throw new Exception("Cafe movement type not set");
            }
            int halfRounds = numberOfRoundsAvailable >> 1;
            int round = 0;
            int stop = 0;
            while (round < session.numberOfRounds) {
                int[][] currentRound = movement[round];
                int[][] nextRound = movement[round + 1];
                for (int table = 0; table < session.numberOfTables - constructorState.cafeNumberOfStationaryPairs; table++) {
                    int[] entry = currentRound[table];
                    int position = table % circuitSize;
                    int groupBase = position / numberOfRoundsAvailable * numberOfRoundsAvailable;
                    entry[constructorState.cafeNSMoveDirection == MoveDirection.DOWN ? 0 : 1] = (position + round)
                            % numberOfRoundsAvailable + groupBase;
                    entry[constructorState.cafeNSMoveDirection == MoveDirection.DOWN ? 1 : 0] = (position
                            + circuitSize - round) % numberOfRoundsAvailable + groupBase;
                }
                for (int table = 0; table < session.numberOfTables; table += 2) {
                    int partnerTable = table + 1;
                    nextRound[partnerTable][0] = currentRound[table][0];
                    nextRound[table][0] = currentRound[partnerTable][0];
                    nextRound[partnerTable][1] = currentRound[(table + numberOfRoundsAvailable) % circuitSize][1];
                    nextRound[table][1] = currentRound[(partnerTable + numberOfRoundsAvailable) % circuitSize][1];
                }
                if (round >= halfRounds) {
                    for (int table = 0; table < session.numberOfTables; table++) {
                        int temp = nextRound[table][1];
                        nextRound[table][1] = currentRound[table][1];
                        currentRound[table][1] = temp;
                    }
                }
                round += opponentsAtStop[stop];
                stop++;
            }
        }

        int numberOfRounds = session.numberOfRounds;
        if (numberOfRounds != movement.length) {
            session.info = new int[numberOfRounds][][];
            for (int round = 0; round < session.info.length; round++) {
                session.info[round] = movement[round];
            }
        } else {
            session.info = movement;
        }
        for (int round = 0; round < session.info.length; round++) {
            for (int table = 0; table < session.info[round].length; table++) {
                Log.i("Xa", "r:" + round + " t:" + table + " ar:" + Arrays.toString(session.info[round][table]));
            }
        }

        // seats at the first round of the current stop, reused for the following rounds of that stop
        int[][] stopStartSeats = null;
        int roundInStop = 0;
        int stop = 0;
        int boardOffset = 0;
        for (int round = 0; round < session.info.length; round++) {
            int[][] roundTables = session.info[round];
            if (roundInStop == 0) {
                int length = roundTables.length;
                stopStartSeats = new int[length][];
                for (int table = 0; table < length; table++) {
                    stopStartSeats[table] = Arrays.copyOf(roundTables[table], 2);
                }
            } else if (constructorState.movementId != R.string.Mvpprcafe) {
                for (int table = 0; table < session.numberOfTables - constructorState.cafeNumberOfStationaryPairs; table++) {
                    roundTables[table] = Arrays.copyOf(stopStartSeats[table], 2);
                }
            }
            for (int table = session.numberOfTables - constructorState.cafeNumberOfStationaryPairs; table
                    < session.numberOfTables; table++) {
                roundTables[table] = new int[]{table % circuitSize, table % circuitSize};
            }
            int boardsThisRound = boardsPerStop / opponentsAtStop[stop] + (roundInStop < boardsPerStop % opponentsAtStop[stop] ? 1 : 0);
            for (int table = 0; table < session.numberOfTables; table++) {
                int boardSet = table % (constructorState.numberOfBoardsInPlay
                        / (constructorState.movementId == R.string.Mvpprcafe ? bpr : boardsPerStop));
                int circuitIndex = table / circuitSize;
                int position = table % circuitSize;
                int nsBase = circuitSize * circuitIndex;
                int ewBase;
                if (circuitIndex == fullCircuits) {
                    ewBase = nsBase;
                } else {
                    ewBase = (circuitIndex + roundInStop) % (tablesRoundedUp / circuitSize)
                            * circuitSize;
                }
                int[] seats = roundTables[table];
                seats[0] += nsBase;
                seats[1] += ewBase + tablesRoundedUp;
                if (!(seats[0] < tablesRoundedUp && seats[1] < tablesRoundedUp << 1)) {
                    // seat beyond the real pairs: table sits out this round
                    if (seats[0] >= tablesRoundedUp) {
                        seats[0] += tablesRoundedUp;
                    }
                    if (seats[1] >= tablesRoundedUp << 1) {
                        seats[1] += session.numberOfTables - tablesRoundedUp;
                    }
                    roundTables[table] = new int[]{seats[0], seats[1]};
                } else {
                    int movementId = constructorState.movementId;
                    int firstBoard = boardSet * boardsPerStop + boardOffset;
                    if (movementId == R.string.Mvpprcafe) {
                        firstBoard = boardSet * bpr;
                    }
                    int[] withBoards;
                    if (opponentsAtStop[stop] > 1) {
                        withBoards = Arrays.copyOf(seats, session.infoOffset + boardsThisRound);
                    } else {
                        withBoards = roundTables[table];
                    }
                    for (int board = 0; board < boardsThisRound; board++) {
                        withBoards[session.infoOffset + board] = firstBoard + board;
                    }
                    roundTables[table] = withBoards;
                    int[] entry = roundTables[table];
                    if (circuitIndex == fullCircuits && stop > 0) {
                        int otherTable = table - circuitSize * (roundInStop + 1);
                        if (constructorState.movementId == R.string.Mvpwvcafe
                                && stop >= circuitSize >> 1) {
                            int temp = entry[0];
                            entry[0] = entry[1];
                            entry[1] = temp;
                        }
                        int temp = entry[0];
                        entry[0] = roundTables[otherTable][0];
                        roundTables[otherTable][0] = temp;
                    }
                }
            }
            boardOffset += boardsThisRound;
            roundInStop++;
            if (roundInStop == opponentsAtStop[stop]) {
                stop++;
                roundInStop = 0;
                boardOffset = 0;
            }
        }

        if (constructorState.cafeNumberOfStationaryPairs > 0) {
            session.cafeFirstStationaryTable = session.numberOfTables - constructorState.cafeNumberOfStationaryPairs;
            for (int round = 0; round < session.numberOfRounds; round++) {
                int[][] roundTables = session.info[round];
                for (int table = 0; table < circuitSize; table++) {
                    int[] entry = roundTables[table];
                    if (entry[0] < constructorState.cafeNumberOfStationaryPairs) {
                        int stationaryTable = session.cafeFirstStationaryTable + entry[0];
                        int[] stationaryEntry = roundTables[stationaryTable];
                        int[] stationarySeats = {stationaryEntry[0], stationaryEntry[1]};
                        roundTables[stationaryTable] = entry;
                        roundTables[table] = stationarySeats;
                    }
                }
            }
        }

        int arrowSwitchInt = constructorState.arrowSwitchInt;
        if (arrowSwitchInt == 1) {
            arrowSwitchInt = constructorState.cafeSingleOpponentVenue == constructorState.numberOfRoundsOrCafeStops - 1
                    ? 1 : constructorState.cafeNumberOfOpponentsPerStop;
        } else if (arrowSwitchInt > 1) {
            arrowSwitchInt--;
        }
        int switchedRounds = arrowSwitchInt > session.info.length ? session.info.length : arrowSwitchInt;
        // swap directions in the last rounds
        for (int round = session.info.length - switchedRounds; round < session.info.length; round++) {
            for (int[] entry : session.info[round]) {
                if (entry.length >= session.infoOffset) {
                    int temp = entry[0];
                    entry[0] = entry[1];
                    entry[1] = temp;
                }
            }
        }
        session.sanityCheck();
        session.populateWinnerGroupInfo();
        session.populateNicknames();
        session.nicknamesForPlayers = new String[tablesRoundedUp << 1];
        int ewNumberBase = (circuitSize / 10 + 1) * 10;
        for (int pair = 0; pair < tablesRoundedUp; pair++) {
            char letter = (char) (pair / circuitSize + 65);
            char circuitLetter = 'X';
            if (letter >= 'X') {
                letter++;
            }
            if (letter > 'Z') {
                letter += 6;
            }
            if (partialCircuitTables <= 0 || pair / circuitSize != lastFullCircuit + 1) {
                circuitLetter = letter;
            }
            session.nicknamesForPlayers[pair] = "" + (pair % circuitSize + 1) + circuitLetter;
            session.nicknamesForPlayers[pair + tablesRoundedUp] = "" + (pair % circuitSize + ewNumberBase + 1)
                    + circuitLetter;
        }

        // keep only the tables that play boards in each round
        int[][][] playingTables = new int[session.numberOfRounds][tablesRoundedUp][];
        int roundIndex = 0;
        for (int[][] roundTables : session.info) {
            int tableIndex = 0;
            for (int[] entry : roundTables) {
                if (entry.length > session.infoOffset) {
                    playingTables[roundIndex][tableIndex] = entry;
                    tableIndex++;
                }
            }
            roundIndex++;
        }
        session.numberOfTables = tablesRoundedUp;
        session.info = playingTables;
        return session;
    }


    /***************************************************************
     * Section: Mitchell Movement Construction from ConstructorState
     ***************************************************************/

    public static Session getMitchellMovementFromConstructorState (ConstructorLayoutState cfg) throws Exception {

        int TABLES_PER_BOX = cfg.cafeCircuitSize;
        int NUMBER_OF_BOXES = (int) (cfg.getTablesRoundedUp() / TABLES_PER_BOX);
        int TABLES_IN_BOXES = NUMBER_OF_BOXES * TABLES_PER_BOX;
        int REMAINING_TABLES = cfg.getTablesRoundedUp() - TABLES_IN_BOXES;

        Session session = new Session();
        session.boolOddPair = (cfg.remainderInt != 0);
        session.missingPair = (session.boolOddPair) ?  0 : -1;

        session.baseName = BrianActivity.activity.getString(cfg.movementId);

        session.playingUnit = PlayingUnitType.PAIRTYPE;
        session.infoOffset = session.playingUnit.getInfoOffset();
        session.numberOfTables = TABLES_PER_BOX * (NUMBER_OF_BOXES + ((REMAINING_TABLES > 0) ? 1 : 0));
        session.numberOfBoards = cfg.numberOfBoardsInPlay;
        session.numberOfRounds = cfg.numberOfRoundsOrCafeStops;
        session.numberOfPairs = 2 * (cfg.getTablesRoundedUp());

        int boardsPerRound = cfg.numberOfBoardsPlayed / cfg.numberOfRoundsOrCafeStops;
        session.maxBoardsInAnyRound = boardsPerRound;
        int pairsPerBox = cfg.getTablesRoundedUp();
        int roundsPerBox = (int) (cfg.getNumberOfRoundsAvailable());

        int[][][] info = new int[roundsPerBox][TABLES_PER_BOX * (NUMBER_OF_BOXES + ((REMAINING_TABLES > 0) ? 1 : 0))][session.playingUnit.getInfoOffset() + boardsPerRound];
        if ((cfg.movementId == R.string.Mvpstdmit) || (cfg.movementId == R.string.Mvpskmit)) {
            // SKIP-STANDARD
            int skipRoundIndex = (cfg.movementId == R.string.Mvpstdmit) ? (info.length + 1) : ((cfg.mitchellSkipRoundIndex == -1) ? ((roundsPerBox >> 1) - 1) : cfg.mitchellSkipRoundIndex);
            for (int k = 0; k < session.numberOfRounds; k++) {
                int adj = (k > skipRoundIndex) ? 1 : 0;
                for (int i = 0; i < session.numberOfTables; i++) {
                    int[] ia = info[k][i];
                    int superRound = i / roundsPerBox;
                    int relativeTable = i % roundsPerBox;
                    int roundAdj = superRound * roundsPerBox;
                    ia[0] = relativeTable + roundAdj;
                    ia[1] = ((relativeTable + roundsPerBox - (k + adj)) % roundsPerBox) + roundAdj + pairsPerBox;
                    int boardBase = (((relativeTable + k) % roundsPerBox) * boardsPerRound);
                    for (int boardIndex = 0; boardIndex < boardsPerRound; ++boardIndex) {
                        ia[session.infoOffset + boardIndex] = boardBase + boardIndex;
                    }
                }
            }
        } else if (cfg.movementId == R.string.Mvpsrmit) {
            // SWAP-RELAY
            int relayIndex = (cfg.mitchellRelayTableIndex == -1) ? ((roundsPerBox >> 1) - 1) : cfg.mitchellRelayTableIndex;
            int adj0 = (relayIndex >= (roundsPerBox >> 1)) ? -1 : 0;
            for (int i = 0; i < session.numberOfTables; ++i) {
                int castr = (i + session.numberOfTables - (relayIndex + 1));
                int adjTbl = (castr % session.numberOfTables < (session.numberOfTables >> 1)) ? 1 : 0;
                int adj = adj0 + adjTbl;
                int superRound = i / (roundsPerBox);
                int relativeTable = i % (roundsPerBox);
                int roundAdj = superRound * roundsPerBox;
                for (int j = 0; j < session.numberOfRounds; ++j) {
                    int[] ia = info[j][i];
                    ia[0] = relativeTable + roundAdj;
                    ia[1] = (((relativeTable+roundsPerBox) - j) % roundsPerBox) + roundAdj + pairsPerBox;
                    int boardBase = (((relativeTable + roundsPerBox + j + adj) % roundsPerBox) * boardsPerRound);
                    for (int boardIndex = 0; boardIndex < boardsPerRound; ++boardIndex) {
                        ia[session.infoOffset + boardIndex] = boardBase + boardIndex;
                    }
                }
            }
        } else if (cfg.movementId == R.string.Mvp2wv) {
            // SCRAMBLE-2WAY VICTORY
            int pm = (roundsPerBox >> 1);

            for (int j = 0; j < session.numberOfRounds; ++j) {
                int a = (j < (pm)) ? 0 : pm-1;
                for (int i = 0; i < session.numberOfTables; ++i) {

                    boolean bnsNS = ((i+j)%2 == 0);
                    int[] ia = info[j][i];
                    int superRound = i / (roundsPerBox);
                    int relativeTable = i % (roundsPerBox);
                    int roundAdj = superRound * roundsPerBox;
                    ia[0] = relativeTable + roundAdj;
                    if (bnsNS) {
                        ia[1] = ((relativeTable + roundsPerBox - j) % roundsPerBox) + roundAdj + pairsPerBox;
                        int x = (j + relativeTable + roundsPerBox);
                        int y = a;
                        int z = roundsPerBox;
                        int boardBase = (((x-y)%z)*boardsPerRound);
                        for (int k = 0; k < boardsPerRound; ++k) {
                            ia[session.infoOffset + k] = boardBase + k;
                        }
                    } else {
                        ia[1] = ((j + relativeTable) % roundsPerBox) + roundAdj + pairsPerBox;
                        int boardBase = (((roundsPerBox - j + relativeTable + a)% roundsPerBox)*boardsPerRound);
                        for (int k = 0; k < boardsPerRound; ++k) {
                            ia[session.infoOffset + k] = boardBase + k;
                        }
                    }
                }
            }
        } else if (cfg.movementId == R.string.Mvphesmit) {
            // HESITATION
            int MAX_PAIRS_PER_BOX = roundsPerBox - 1;
            int oh = (cfg.mitchellBaseHesitationTableIndex == -1) ? (MAX_PAIRS_PER_BOX - 1) : cfg.mitchellBaseHesitationTableIndex;
            int half = (MAX_PAIRS_PER_BOX >> 1);
            int ohl = (half + oh) % MAX_PAIRS_PER_BOX;
            int liminal = (MAX_PAIRS_PER_BOX % 2 == 0) ? oh : 1000000000;
            int step = (MAX_PAIRS_PER_BOX % 2 != 0) ? 1 : 2;

            // links[k] names the previous-round seat a pair comes from: k < chain is N/S, otherwise E/W
            int links[] = new int[(MAX_PAIRS_PER_BOX<<1)];

            int chain = MAX_PAIRS_PER_BOX;
            for (int i = 0; i < MAX_PAIRS_PER_BOX; ++i) {
                links[i] = i;
                links[i+chain] = ((i+chain-1) % chain)+chain;
            }

            links[oh] = oh + chain;
            links[(oh+1)%chain + chain] = oh;

            for (int j = 0; j < session.numberOfRounds; ++j) {

                int[][] ptl = (j == 0) ? null : info[j-1];

                for (int i = 0; i < session.numberOfTables; ++i) {
                    int[] ia = info[j][i];
                    int superRound = i / MAX_PAIRS_PER_BOX;
                    int relativeTable = i % MAX_PAIRS_PER_BOX;

                    int roundAdj = superRound * MAX_PAIRS_PER_BOX;

                    int r = (MAX_PAIRS_PER_BOX + ohl - relativeTable) % MAX_PAIRS_PER_BOX;
                    boolean bwv = (j == session.numberOfRounds - 1) ? (links[relativeTable] == relativeTable) : false;

                    int boardBase;
                    if (j == 0) {
                        ia[0] = (relativeTable + roundAdj);
                        ia[1] = ia[0] + pairsPerBox;
                        boardBase = ((((relativeTable > ohl) ? step : 0) + relativeTable + ((relativeTable > liminal) ? (-1) : 0)) % (roundsPerBox) * boardsPerRound);
                    } else {
                        int first = links[relativeTable];
                        int second = links[relativeTable + chain];
                        int seat = bwv ? 1 : 0;
                        ia[seat] = ptl[first % chain + roundAdj][(first < chain) ? 0 : 1];
                        ia[seat ^ 1] = ptl[second % chain + roundAdj][(second < chain) ? 0 : 1];
                        boardBase = ((ptl[i][session.infoOffset]/boardsPerRound + 1) % roundsPerBox) * boardsPerRound;
                    }
                    for (int boardIndex = 0; boardIndex < boardsPerRound; ++boardIndex) {
                        ia[session.infoOffset + boardIndex] = boardBase + boardIndex;
                    }

                }
            }

        } else if (cfg.movementId == R.string.Mvphes2mit) {
            // HESITATION X 2
            int MAX_PAIRS_PER_BOX = roundsPerBox - 2;
            int oh = (cfg.mitchellBaseHesitationTableIndex == -1) ? (MAX_PAIRS_PER_BOX - 1) : cfg.mitchellBaseHesitationTableIndex;
            int half = (MAX_PAIRS_PER_BOX >> 1);
            int ohl = (half + oh + 1) % MAX_PAIRS_PER_BOX;
            int liminal = (MAX_PAIRS_PER_BOX % 2 == 0) ? oh : 1000000000;
            int step = (MAX_PAIRS_PER_BOX % 2 == 1) ? 2 : 1;

            int links[] = new int[(MAX_PAIRS_PER_BOX<<1)];

            int chain = MAX_PAIRS_PER_BOX;
            for (int i = 0; i < MAX_PAIRS_PER_BOX; ++i) {
                links[i] = i;
                links[i+chain] = ((i+chain-1) % chain)+chain;
            }

            links[oh] = (oh + 2) % MAX_PAIRS_PER_BOX;
            links[(oh + 2) % MAX_PAIRS_PER_BOX] = oh + chain;
            links[(oh + 1) % MAX_PAIRS_PER_BOX + chain] = oh;

            for (int j = 0; j < session.numberOfRounds; ++j) {

                int[][] ptl = (j == 0) ? null : info[j-1];

                for (int i = 0; i < session.numberOfTables; ++i) {
                    int[] ia = info[j][i];
                    int superRound = i / MAX_PAIRS_PER_BOX;
                    int relativeTable = i % MAX_PAIRS_PER_BOX;

                    int roundAdj = superRound * MAX_PAIRS_PER_BOX;

                    boolean bwv = (j == session.numberOfRounds-1) ? (links[relativeTable] == relativeTable) : false;

                    if (j == 0) {
                        ia[0] = roundAdj + relativeTable;
                        ia[1] = ia[0] + pairsPerBox;
                        int boardBase = ((((relativeTable > ohl) ? step : 0) + relativeTable + ((relativeTable > liminal) ? step : 0)) * boardsPerRound);
                        for (int k = 0; k < boardsPerRound; ++k) {
                            ia[session.infoOffset + k] = boardBase + k;
                        }
                    } else {
                        int first = links[relativeTable];
                        int second = links[relativeTable + chain];
                        int seat = bwv ? 1 : 0;
                        ia[seat] = ptl[first % chain + roundAdj][(first < chain) ? 0 : 1];
                        ia[seat ^ 1] = ptl[second % chain + roundAdj][(second < chain) ? 0 : 1];
                        int boardBase = ((ptl[i][session.infoOffset]/boardsPerRound + 1) % roundsPerBox) * boardsPerRound;

                        for (int k = 0; k < boardsPerRound; ++k) {
                            ia[session.infoOffset+k] = boardBase + k;
                        }

                    }

                }
            }

        } else if (cfg.movementId == R.string.Mvphes3mit) {
            // HESITATION X 3
            int MAX_PAIRS_PER_BOX = roundsPerBox - 3;
            int oh = (cfg.mitchellBaseHesitationTableIndex == -1) ? ((MAX_PAIRS_PER_BOX % 2 == 0) ? (MAX_PAIRS_PER_BOX - 3) : (MAX_PAIRS_PER_BOX - 4)): cfg.mitchellBaseHesitationTableIndex;
            int half = (MAX_PAIRS_PER_BOX % 2 == 0) ?  ((MAX_PAIRS_PER_BOX >> 1) - 3) : (((MAX_PAIRS_PER_BOX-1) >> 1) - 2);
            int ohl = (half + oh + ((MAX_PAIRS_PER_BOX % 2 == 0) ? 3 : 4)) % MAX_PAIRS_PER_BOX;
            int liminal = ((MAX_PAIRS_PER_BOX % 2 == 0) ? (oh + 1) : (ohl - 2 + MAX_PAIRS_PER_BOX)) % MAX_PAIRS_PER_BOX;

            int chain = MAX_PAIRS_PER_BOX;
            int links[] = new int[(MAX_PAIRS_PER_BOX<<1)];
            for (int i = 0; i < MAX_PAIRS_PER_BOX; ++i) {
                links[i] = i;
                links[i+chain] = ((i+chain-1) % chain)+chain;
            }
            if (MAX_PAIRS_PER_BOX % 2 == 0) {
                links[(oh + 1) % chain] = (oh + 1) % chain + chain;
                links[(oh + 2) % chain] = (oh + 1) % chain;
                links[oh] = (oh + 2) % chain;
                links[(oh + 2) % chain + chain] = oh;

            } else {
                links[oh] = oh + chain;
                links[((oh+1)%chain) + chain] = oh;
                links[(oh+3)%chain] = ((oh+2)%chain)+chain;
                links[((oh+1)%chain)] = (oh+3)%chain;
                links[(oh+3)%chain + chain] = ((oh+1)%chain);
            }

            for (int j = 0; j < session.numberOfRounds; ++j) {

                int[][] ptl = (j == 0) ? null : info[j-1];

                for (int i = 0; i < session.numberOfTables; ++i) {

                    int[] ia = info[j][i];
                    int superRound = i / MAX_PAIRS_PER_BOX;
                    int relativeTable = i % MAX_PAIRS_PER_BOX;

                    int roundAdj = superRound * MAX_PAIRS_PER_BOX;

                    boolean bwv = (j == session.numberOfRounds-1) ? (links[relativeTable] == relativeTable) : false;

                    if (j == 0) {
                        ia[0] = roundAdj + relativeTable;
                        ia[1] = ia[0] + pairsPerBox;
                        int boardBase = ((((relativeTable > ohl) ? 2 : 0) + relativeTable + ((relativeTable > liminal) ? 1 : 0)) * boardsPerRound);
                        for (int k = 0; k < boardsPerRound; ++k) {
                            ia[session.infoOffset + k] = boardBase + k;
                        }
                    } else {
                        int first = links[relativeTable];
                        int second = links[relativeTable + chain];
                        int seat = bwv ? 1 : 0;
                        ia[seat] = ptl[first % chain + roundAdj][(first < chain) ? 0 : 1];
                        ia[seat ^ 1] = ptl[second % chain + roundAdj][(second < chain) ? 0 : 1];
                        int boardBase = ((ptl[i][session.infoOffset]/boardsPerRound + 1) % roundsPerBox) * boardsPerRound;
                        for (int k = 0; k < boardsPerRound; ++k) {
                            ia[session.infoOffset+k] = boardBase + k;
                        }
                    }
                }
            }

        } else if (cfg.movementId == R.string.Mvphes4mit) {
            // HESITATION X 4
            int MAX_PAIRS_PER_BOX = roundsPerBox - 4;

            int oh = (cfg.mitchellBaseHesitationTableIndex == -1) ? ((MAX_PAIRS_PER_BOX % 2 == 0) ? (MAX_PAIRS_PER_BOX - 5) : (MAX_PAIRS_PER_BOX - 4)): cfg.mitchellBaseHesitationTableIndex;

            int half = (MAX_PAIRS_PER_BOX % 2 == 0) ?  (((MAX_PAIRS_PER_BOX) >> 1) - 3) : (((MAX_PAIRS_PER_BOX-1) >> 1) - 2);

            int ohl = (half + oh + ((MAX_PAIRS_PER_BOX % 2 == 0) ? 5 : 4)) % MAX_PAIRS_PER_BOX;

            int liminal = ((MAX_PAIRS_PER_BOX % 2 == 0) ? oh : (ohl - 2 + MAX_PAIRS_PER_BOX)) % MAX_PAIRS_PER_BOX;

            int liminal2 = ((MAX_PAIRS_PER_BOX % 2 == 0) ? (oh + 4) : (ohl - 2 + MAX_PAIRS_PER_BOX)) % MAX_PAIRS_PER_BOX;

            int chain = MAX_PAIRS_PER_BOX;
            int links[] = new int[(MAX_PAIRS_PER_BOX<<1)];

            for (int i = 0; i < MAX_PAIRS_PER_BOX; ++i) {
                links[i] = i;
                links[i+chain] = ((i+chain-1) % chain)+chain;
            }

            if (MAX_PAIRS_PER_BOX % 2 == 0) {
                links[oh] = (oh+2)%chain + chain;
                int third = (oh+3)%chain;
                links[third + chain] = oh;
                int next = (oh+1)%chain;
                links[next] = third + chain;
                links[third] = next;

                int x = (oh + 4)%chain;
                links[x] = third;
                links[x  + chain] = x;

            } else {

                links[oh] = oh + chain;
                links[((oh+1)%chain) + chain] = oh;
                links[(oh+3)%chain] = ((oh+2)%chain)+chain;
                links[((oh+1)%chain)] = (oh+3)%chain;
                links[(oh+3)%chain + chain] = ((oh+1)%chain);

            }

            for (int j = 0; j < session.numberOfRounds; ++j) {
                int[][] ptl = (j == 0) ? null : info[j-1];
                for (int i = 0; i < session.numberOfTables; ++i) {
                    int[] ia = info[j][i];
                    int superRound = i / MAX_PAIRS_PER_BOX;
                    int relativeTable = i % MAX_PAIRS_PER_BOX;

                    int roundAdj = superRound * MAX_PAIRS_PER_BOX;

                    boolean bwv = (j == session.numberOfRounds-1) ? (links[relativeTable] == relativeTable) : false;

                    if (j == 0) {
                        ia[0] = roundAdj + relativeTable;
                        ia[1] = ia[0] + pairsPerBox;
                        int boardBase = ((((relativeTable > ohl) ? 1 : 0) + relativeTable + ((relativeTable > liminal) ? 2 : 0) + ((relativeTable > liminal2) ? 1 : 0)) * boardsPerRound);
                        for (int k = 0; k < boardsPerRound; ++k) {
                            ia[session.infoOffset + k] = boardBase + k;
                        }
                    } else {
                        int first = links[relativeTable];
                        int second = links[relativeTable + chain];
                        int seat = bwv ? 1 : 0;
                        ia[seat] = ptl[first % chain + roundAdj][(first < chain) ? 0 : 1];
                        ia[seat ^ 1] = ptl[second % chain + roundAdj][(second < chain) ? 0 : 1];
                        int boardBase = ((ptl[i][session.infoOffset]/boardsPerRound + 1) % roundsPerBox) * boardsPerRound;
                        for (int k = 0; k < boardsPerRound; ++k) {
                            ia[session.infoOffset + k] = boardBase + k;
                        }
                    }
                }
            }


        } else if (cfg.movementId == R.string.Mvpwbmit) {
            // WESTBRAEK
            int MAX_PAIRS_PER_BOX = cfg.getNumberOfRoundsAvailable();

            int orb = MAX_PAIRS_PER_BOX % 2;
            int GREATER_THAN_TABLES = ((orb == 1) ?  (info.length+1) : (cfg.mitchellSkipRoundIndex == -1) ? ((roundsPerBox >> 1)-1) : cfg.mitchellSkipRoundIndex);
            int dst = (orb == 1) ? 0 : (((roundsPerBox >> 1) - 1 - GREATER_THAN_TABLES) << 1);
            int MOD = session.numberOfTables % 2;
            int I = (MOD == 0) ? 0 : MAX_PAIRS_PER_BOX;

            int RI = orb == 0 ? (MAX_PAIRS_PER_BOX) : (MAX_PAIRS_PER_BOX << 1);

            while (session.numberOfTables - I >= (MAX_PAIRS_PER_BOX << 1)) I += RI;
            int NST = I + ((session.numberOfTables - I)>>1);

            for (int j = 0; j < session.numberOfRounds; ++j) {
                int SKIP = (j > GREATER_THAN_TABLES)?1:0;
                for (int i = 0; i < session.numberOfTables; ++i) {
                    int[] ia = info[j][i];
                    int superRound = i / (roundsPerBox);
                    int relativeTable = i % (roundsPerBox);
                    ia[0] = i;
                    ia[1] = ((session.numberOfTables+i-(j+SKIP))%session.numberOfTables)+pairsPerBox;
                    int boardBase = ((i < NST) ? ((relativeTable + roundsPerBox + j) % roundsPerBox) :
                            (((roundsPerBox << 1) + session.numberOfTables - (i + 2 + j + dst)) % roundsPerBox)) * boardsPerRound;
                    for (int k = 0; k < boardsPerRound; ++k) {
                        ia[session.infoOffset + k] = boardBase + k;
                    }

                }
            }
        } else if (cfg.movementId == R.string.MvpBBO) {
            // BBO
            int P = pairsPerBox;
            int groups = P / 11 + 1;
            int gs[] = new int[groups];
            int ga[] = new int[P];
            int wo[] = new int[P];
            int blk = P / groups;
            Arrays.fill(gs, blk);
            for (int i = groups - 1; i >= groups - (P - (groups * blk)); --i) {
                ++gs[i];
            }
            int curblk = 0;
            int cura = 0;
            for (int i = 0; i < ga.length; ++i) {
                ga[i] = curblk;
                wo[i] = i - cura;
                if (wo[i] == (gs[curblk]-1)) {
                    cura += gs[curblk];
                    ++curblk;
                }
            }
            for (int i = 0; i < session.numberOfRounds; ++i) {         // 1st idx = rounds, 2nd idx = tables
                int sp = 0;
                for (int j = 0; j < session.numberOfTables; ++j) {
                    if ((j!=0) && (ga[j] != ga[j-1])) {
                        sp += gs[ga[j-1]];
                    }
                    info[i][j][0] = j;
                    info[i][j][1] = ((wo[j] + (gs[ga[j]]<<4)-i)%(gs[ga[j]]))+sp+session.numberOfTables;
                    for (int k = 0; k < boardsPerRound; ++k) {
                        info[i][j][session.infoOffset+k] = (i*boardsPerRound)+k;
                    }
                }
            }
            session.victoryPointScaleParameter = -1;
        }
        if (cfg.numberOfRoundsOrCafeStops != info.length) {
            session.info = new int[cfg.numberOfRoundsOrCafeStops][][];
            for (int i = 0; i < session.info.length; ++i) {
                session.info[i] = info[i];
            }
        } else {
            session.info = info;
        }
        for (int i = 0; i < session.info.length; ++i) {
            for (int j = 0; j < session.info[i].length; ++j) {
                Log.i("R", "R:" + i + " T:" + j + " a:" + Arrays.toString(session.info[i][j]));
            }
        }
        if (cfg.barometerOrTeachingInt < 0) {
            int rds = (cfg.arrowSwitchInt > session.info.length) ? session.info.length : cfg.arrowSwitchInt;
            for (int i = session.info.length - rds; i < session.info.length; ++i) {
                for (int[] ia : session.info[i]) {
                    if (ia.length >= session.infoOffset) {
                        int p = ia[0];
                        ia[0] = ia[1];
                        ia[1] = p;
                    }
                }
            }
        } else {
            int len = (cfg.arrowSwitchInt > session.numberOfTables) ? session.numberOfTables : cfg.arrowSwitchInt;
            for (int i = 0; i < session.info.length; ++i) {
                for (int j = 0; j < session.info[i].length; ++j) {
                    int y = session.numberOfTables * 100;
                    int x = i * len;
                    if ((y-(x+(j+1)))%session.numberOfTables < len) {
                        int p = session.info[i][j][0];
                        session.info[i][j][0] = session.info[i][j][1];
                        session.info[i][j][1] = p;
                    }
                }
            }
        }

        session.barometerOrTeachingBoardsPerTable = (cfg.barometerOrTeachingInt >= 0) ? cfg.barometerOrTeachingInt : -1;
        if (session.barometerOrTeachingBoardsPerTable > 0) {
            for (int i = 0; i < session.info.length; ++i) {
                for (int j = 0; j < session.info[i].length; ++j) {
                    int[] ja = session.info[i][j];
                    int[] jb = (ja.length != session.infoOffset+boardsPerRound) ? new int[session.infoOffset+boardsPerRound] : null;
                    if (jb != null) {
                        jb[0] = ja[0];
                        jb[1] = ja[1];
                    }
                    jb = (jb != null) ? jb : ja;
                    for (int k = 0; k < boardsPerRound; ++k) {
                        jb[session.infoOffset+k] = (i*boardsPerRound)+k;
                    }
                    if (ja != jb) {
                        session.info[i][j] = jb;
                    }
                }
            }
        }

        session.sanityCheck();
        session.populateWinnerGroupInfo();
        session.populateNicknames();

        return session;
    }

    public int getMaximumNumberOfBoardsInFirstRound () {
        int output = 0;
        for (int[] ia : info[0]) {
            output = (ia.length > output) ? ia.length : output;
        }
        return output - infoOffset;
    }


}
