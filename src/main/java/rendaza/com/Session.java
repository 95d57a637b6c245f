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

public class Session {
    private static final int NSINDEX = 0, SINDEX = 1, NINDEX = 0, EINDEX = 2, EWINDEX = 1, WINDEX = 3;

    private String baseName;
    private String description;

    public String movementCode;
    public PlayingUnitType playingUnit;
    public boolean boolMitchellNamingApplies = false;
    public Boolean boolPostInitializationComplete = false;
    public Boolean compatibleWithRover = false;
    public Boolean boolRoverActive = false;
    public boolean boolTeamPairSwitchMidMatch = false;
    public boolean boolResultsVisibleToPlayers = true;
    public boolean boolRankingsVisibleToPlayers = true;
    public boolean boolRankingsVisibleToPlayersAtEnd = true;
    public boolean boolAdjustmentsVisibleToPlayers = true;
    public boolean boolShowScoresAfterResultEntry = true;
    public boolean boolHandDiagramsVisibleToPlayers = true;
    public boolean boolFlashUpdateAfterResultEntry = true;
    public boolean boolAllPlayedResultsVisible = true;
    public boolean boolPlayersCanChangeDeviceId = true;
    public boolean boolPlayersCanChangeNames = true;
    public boolean boolPlayersCanChangeNamesFirstRoundOnly = true;
    public boolean boolQuickAdjustmentButtonEnabled = true;
    public boolean boolOppsVerify = true;
    public boolean boolRecordNotes = false;
    public boolean boolRecordLead = false;
    public boolean boolRecordAuction = false;
    public boolean boolRecordHands = false;
    public boolean boolMustRecordLead = false;
    public boolean boolMustRecordAuction = false;
    public boolean boolMustRecordHands = false;
    public boolean boolWarnArrowSwitch = false;
    public boolean boolWarnShare = false;
    public boolean boolWarnOoo = false;
    public boolean boolWarnUnlikelyScore = true;
    public boolean boolWarnNewName = false;
    public boolean boolCreatedAsN2 = false;
    public int higherOrderTeamsParameter = 0;
    public int pivotTeamsParameter = 0;
    public int victoryPointScaleParameter = -1;
    public boolean boolMasterpoints = false;
    public StratificationType stratificationType = StratificationType.NONE;
    public int numberOfStrata = 1;
    public int swissBarrier = -1;
    public boolean boolNeubergCorrectAtEndOnly = false;
    public boolean boolAbbreviateAsFirstName = false;
    public int mitchellEwAddend = 0;
    public int resultsViewTimeoutMillis = 30000;
    public int boardOffset = 0;
    public int defaultNameStyle = 0;
    public int sectionTableNameScheme = 0;
    public int[] displacedPairsForRounds;
    private int maxBoardsInAnyRound = -1;
    public AccessType phoneSpectatorAccess = AccessType.UNRESTRICTEDACCESSTYPE;
    public AccessType webSpectatorAccess = AccessType.UNRESTRICTEDACCESSTYPE;
    public HesitationMitchellNamingStyle hesitationMitchellNamingStyle = HesitationMitchellNamingStyle.SEQUENTIALHESITATIONMITCHELLNAMINGSTYLE;
    public Layouts.IdentLayout.Mode teamSignInMode = IdentLayout.Mode.BYTEAMTABLE;
    public String creationSSID = null;
    public int numberOfWinners = -1;
    public int maxWinnerGroupSize = 0;
    public int revision = -1;
    public String[] nicknamesForSides, nicknamesForPlayers, nicknamesForTeams;
    public int ewPairOffset = 0;
    public int firstEmptyNumber = -1;
    public boolean boolOddPair = false;
    public int missingPair = -1;
    public int oddPersonsCount = -1;
    public int missingPerson1 = -1;
    public int missingPerson2 = -1;
    public int missingPerson3 = -1;
    public int[] winnerGroupsForPlayers;
    public int[] minPersonForWinnerGroups;
    public int[] maxPersonForWinnerGroups;
    public int[] minPairForWinnerGroups;
    public int[] maxPairForWinnerGroups;
    public int[][] playersForWinnerGroups;
    public int intrinsicRemainder = 0;
    public int minAndroidVersion = -1;
    public int minMacVersion = -1;
    public int roverIndex = -1;
    public int numberOfRounds = -1;
    public int numberOfTables = -1;
    public int numberOfBoards = -1;
    public int numberOfPairs = -1;
    public int numberOfPersons = -1;
    public int infoOffset = -1;
    public int[] info[];
    public boolean boolArrowSwitched[][] = null;
    public Tournament tournament = null;
    public SessionSplitInfo sessionSplitInfo = new SessionSplitInfo();
    public ArrayList<ArrayList<String>> tagsForPlayingUnits = null;
    public String[] strataForPlayingUnits = null;
    public boolean[] boolSitters = null;
    public float[] handicaps = null;
    public float[] grossAdjustments = null;
    public int[] boardResetsAts = null, boardResetsTos = null;
    public String[] boardResetsTags = null;
    public int cafeFirstStationaryTable = -1, barometerOrTeachingBoardsPerTable = -1;
    public int[] pivotPoints;
    public int[] dealsbreakPoints;
    public ArrayList<Integer> minTablesForSections, minPlayersForSections;
    public SwissTableAssignmentProtocol swissTableAssignmentProtocol;
    public SwissTripleProtocol swissTripleProtocol;

    static Session initializeFromString(String encodedMovement, int passedRoverIndex, int[] passedDisplacedPairs, int passedBoardOffset)
            throws Exception {
        // A trimmed text of two lines is only a reference: the second line's second word is the
        // code fetched through BrianWeb. Three lines is an error, and four or more is a full
        // movement.
        String lines[] = encodedMovement.trim().split("\n");
        if (lines.length <= 3) {
            if (lines.length != 2)
                throw new Exception(BrianActivity.activity.getString(R.string.Unkerr));
            return BrianWeb.getMovementByCode(lines[1].split(" ")[1].trim());
        }

        Session session = new Session();
        // The revision is the first number in the header's second word, read before any '.' or
        // '+'; "12.3" and "12+x" both give 12.
        String fields[] = lines[0].split(" ")[1].split("\\.");
        fields = fields[0].split("\\+");
        session.revision = Integer.valueOf(fields[0]);

        fields = lines[1].split(" ");
        // An 's' anywhere in the movement code marks an odd-pair movement.
        session.boolOddPair = (fields[1].contains("s"));
        session.baseName = new String(lines[2]).replace("Ã©", "é").replace("\u00c3\u0097", "✕");
        session.movementCode = fields[1];
        // The first two characters of the code pick the playing unit, which also sets infoOffset.
        session.playingUnit = PlayingUnitType.lookUp(session.movementCode.substring(0, 2));
        session.infoOffset = session.playingUnit.getInfoOffset();
        // The fourth line is comma-separated: tables, boards, a boards-per-round parameter and
        // rounds at indices 1 to 4, then optional person count and Swiss barrier at 5 and 6.
        fields = lines[3].split(",");
        session.numberOfTables = Integer.valueOf(fields[1]);
        session.numberOfBoards = Integer.valueOf(fields[2]);
        session.numberOfRounds = Integer.valueOf(fields[4]);
        // Start with two pairs per table; a rover adds one more here so the info rows are parsed
        // for the larger field, and it is taken back out before the rover is actually placed.
        session.numberOfPairs = 2 * session.numberOfTables;
        if (passedRoverIndex != -1)
            ++session.numberOfPairs;
        // The person count in field 5 is used only for individual movements with a positive value;
        // otherwise four per table is assumed, e.g. 7 tables give 28 persons.
        if (fields.length < 6 || Integer.valueOf(fields[5]) <= 0 || session.playingUnit != PlayingUnitType.INDIVIDUALTYPE) {
            session.numberOfPersons = 4 * session.numberOfTables;
        } else {
            session.numberOfPersons = Integer.valueOf(fields[5]);
            // Pairs round up from persons: 13 persons give 7 pairs.
            session.numberOfPairs = (session.numberOfPersons + 1) / 2;
        }
        if (fields.length >= 7)
            session.swissBarrier = Integer.valueOf(fields[6]);
        // With fewer persons than seats, the leftover count modulo 4 says how many seats stay
        // empty, e.g. 13 persons at 4 tables leave 1 odd person.
        if (session.numberOfPersons % 4 != 0 && session.numberOfPersons < 4 * session.numberOfTables) {
            session.oddPersonsCount = session.numberOfPersons % 4;
            int n = session.numberOfPersons;
            // The empty seats take the indices just past the real persons, in order: with 13
            // persons the first missing person is 13, the second 14.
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
        // Parsing must come after the counts, offset, displaced pairs and board offset are set,
        // since the per-table rows start at line 4 and are read against them.
        session.populateInfoWithLinesOffsetAndBprParam(lines, 4, Integer.valueOf(fields[3]));
        // An odd-pair movement with an even pair count has one phantom pair; if parsing did not
        // name it, it is guessed, and any index outside 0..numberOfPairs-1 rejects the movement.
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
        // One line per table follows the four header lines; with nothing after them the localized
        // "no description" text is used.
        if (lines.length <= 4 + session.numberOfTables) {
            session.description = new String(BrianActivity.activity.getResources().getText(R.string.nodesc).toString());
        } else {
            session.description = new String(lines[session.numberOfTables + 4].trim());
            // Continuation lines are trimmed and joined; an empty side counts as 'A', so it always
            // starts a new line.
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
        // Java already clears new boolean arrays, so the fill loop only restates every round and
        // table starting unswitched.
        session.boolArrowSwitched = new boolean[session.numberOfRounds][session.numberOfTables];
        for (int rd = 0; rd < session.numberOfRounds; ++rd) {
            Arrays.fill(session.boolArrowSwitched[rd], false);
        }
        if (passedRoverIndex != -1) {
            // The extra pair counted for the rover is removed before placement, so
            // addRoverWithPattern or addCuckooWithIndex sees the base pair count.
            --session.numberOfPairs;
            if (session.isCompatibleWithRover())
                session.addRoverWithPattern(passedRoverIndex);
            else
                session.addCuckooWithIndex(passedRoverIndex);
        }
        // Mitchell naming, sanity checks, winner groups and nicknames run last because they read
        // the final pair count, the rover placement and the sitout indices.
        session.boolMitchellNamingApplies = session.doesMitchellNamingApply();
        session.sanityCheck();
        session.populateWinnerGroupInfo();
        session.populateNicknames();

        return session;
    }



    /**
     * Indexed by table count, then by pattern; each entry holds table numbers plus one, with a
     * leading -1 placeholder. Table counts 0 to 5 have no patterns.
     */
    static int roverTableIndicesPlusOne[][][] = {{{}}, {{}}, {{}}, {{}}, {{}}, {{}}, {{-1, 1, 3, 5, 2, 4}, {-1, 2, 6, 4, 1, 5}}, {{-1, 1, 3, 5, 7, 2, 4}}, {{-1, 1, 6, 2, 7, 3, 8, 4}, {-1, 2, 4, 6, 3, 5, 7, 1}}, {{-1, 1, 5, 9, 2, 4, 7, 3, 6}}, {{-1, 1, 7, 2, 8, 3, 9, 4, 10, 5}, {-1, 2, 4, 6, 8, 3, 5, 7, 9, 1}}, {{-1, 1, 3, 5, 7, 9, 11, 2, 4, 6, 8}}, {{-1, 3, 9, 4, 10, 5, 11, 6, 12, 7, 1, 8}, {-1, 2, 10, 8, 6, 4, 1, 11, 9, 5, 3, 5}}, {{-1, 1, 3, 5, 7, 9, 11, 13, 2, 4, 6, 8, 10}}, {{-1, 1, 9, 2, 10, 3, 11, 4, 12, 5, 13, 6, 14, 7}, {-1, 2, 4, 6, 8, 10, 12, 3, 5, 7, 9, 11, 13, 1}}, {{-1, 1, 3, 5, 7, 9, 12, 14, 2, 4, 6, 8, 10, 11, 13}}};


}
