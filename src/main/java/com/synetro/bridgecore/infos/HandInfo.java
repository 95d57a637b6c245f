/*
 * Holds the result of one board at one table: contract, strain, penalty, declarer, tricks taken,
 * board and round numbers, movement pair numbers, vulnerability and optional pair- or seat-level
 * adjustments. Everything else is derived from those fields. getDuplicateScore and
 * updateRubberScoreComponentsForModeState turn the result into a North-South duplicate score, or
 * into signed rubber components that the two rubber getters split below and above the line.
 * getHttpMessage and its variants write the result as a dot-separated line, which fromHttpMessage
 * parses back into a new instance. The display-string methods read localized text through the
 * shared CoreBaseActivity.activity, and the teams methods compare this result with the one linked
 * through oppositeInfo. Many methods return early for a passed-out contract and otherwise expect
 * strain, penalty, declarer and outcome to be set.
 */
package com.synetro.bridgecore.infos;

import com.synetro.bridgecore.Enum.AbsoluteHandOutcome;
import com.synetro.bridgecore.Enum.AdjustmentType;
import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.ContractLevel;
import com.synetro.bridgecore.Enum.HandScoringType;
import com.synetro.bridgecore.Enum.HandSymbolType;
import com.synetro.bridgecore.Enum.MajorMode;
import com.synetro.bridgecore.Enum.Penalty;
import com.synetro.bridgecore.Enum.ScoreComponentType;
import com.synetro.bridgecore.Enum.Seat;
import com.synetro.bridgecore.Enum.TeamsScoringType;
import com.synetro.bridgecore.Enum.TrumpSuit;
import com.synetro.bridgecore.Enum.Vulnerability;
import com.synetro.bridgecore.R;
import com.synetro.bridgecore.Scoring.Adjustment;
import com.synetro.bridgecore.Scoring.Scoring;
import com.synetro.core.CoreBaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

/**
 * Serializable so results can be stored whole. The transient fields (the opposite-table link and
 * the two lists) are left out of the stream and come back null after deserialization, because Java
 * does not run this class's constructor when reading a serialized object.
 */
public class HandInfo implements Serializable {
    /**
     * Changing this value makes previously serialized instances unreadable with an
     * InvalidClassException, so keep it fixed while the field layout stays compatible.
     */
    private static final long serialVersionUID = 3076318696304748347L;

    /**
     * PASSEDOUTLEVEL marks a hand with no contract, and the methods below check it before touching
     * strain, penalty, declarer or outcome. The string and slam methods treat 7 + ordinal as the
     * tricks needed, so ordinal 0 needs 7 tricks and ordinal 3 needs 10.
     */
    public ContractLevel contractLevel;
    public TrumpSuit trumpSuit;
    public Seat declarerSeat;
    public Penalty penalty;
    /**
     * Tricks taken by the declaring side; the code reads its ordinal as the trick count, so
     * ordinal 9 means nine tricks. It stays null until the play result is known.
     */
    public AbsoluteHandOutcome absoluteOutcome;
    public int roundNumber;
    /**
     * Serial and label numbers can differ. The label drives vulnerability and dealer, and both
     * numbers travel in one message field, encoded by getHttpPreamble.
     */
    public int boardSerialNumber;
    public int boardLabelNumber;
    private int lead = -1;
    public int nsSerialNumberFromMovement;    // person numbers encoded as North * 10000 + South
    public int ewSerialNumberFromMovement;    // person numbers encoded as East * 10000 + West
    public HandSymbolType symbol;
    public int tableNumber;
    public Vulnerability vulnerability;
    /**
     * North-South score as received in a message or set by callers. getDuplicateScore recomputes
     * the score from the contract instead of reading this field, while the adjustment and teams
     * methods read this stored value.
     */
    public int nsScore;
    /**
     * Added unchanged as a HONOURSTYPE component, without the declarer-side sign that the other
     * rubber components get.
     */
    public int honoursPoints;
    public String note;

    /**
     * Parallel lists: index i of componentScores is the score whose category is index i of
     * componentTypes. addScoreComponent creates both lazily, and
     * updateRubberScoreComponentsForModeState replaces both wholesale.
     */
    public ArrayList<Integer> componentScores;
    public ArrayList<ScoreComponentType> componentTypes;

    /**
     * Pair-level adjustments. When either of these is set, the message and text builders use them
     * and ignore the four seat-level fields below.
     */
    public Adjustment nsAdjustment;
    public Adjustment ewAdjustment;

    /**
     * Seat-level adjustments, used by the builders only when both pair-level fields are null;
     * fromHttpMessage fills all four when a message has more than three lines.
     */
    public Adjustment nAdjustment;
    public Adjustment sAdjustment;
    public Adjustment eAdjustment;
    public Adjustment wAdjustment;

    public Axis wePlayedAxis;
    /**
     * Opening lead. Null means no lead was recorded; the message then carries a placeholder lead
     * field and the lead strings are empty.
     */
    public PseudoCard ledCard;

    /**
     * Optional bidding record; populateFromAuction derives contract, strain, penalty and declarer
     * from it.
     */
    public Auction auction;

    public Deal deal;

    public int splitTag;

    /**
     * Link to the same board's result at the other table of a team match, read by the teams
     * scoring methods. It is not serialized, so it must be set again after loading.
     */
    public transient HandInfo oppositeInfo;

    /**
     * Created empty by the constructor; being transient, these lists are null after
     * deserialization, so code reading them on a loaded instance has to recreate them.
     */
    public transient ArrayList<HandInfo> nsImpableInfos;
    public transient ArrayList<HandInfo> ewImpableInfos;

    /**
     * Leaves every enum field null, so a new instance reports isClear() true and
     * isContractComplete() false until a contract is filled in.
     */
    public HandInfo() {
        nsAdjustment = null;
        ewAdjustment = null;
        nAdjustment = null;
        sAdjustment = null;
        eAdjustment = null;
        wAdjustment = null;
        wePlayedAxis = null;
        ledCard = null;
        auction = null;
        deal = null;
        oppositeInfo = null;
        nsImpableInfos = new ArrayList<HandInfo>();
        ewImpableInfos = new ArrayList<HandInfo>();
        splitTag = 0;
    }

    /**
     * One generator shared by all instances for randomHandInfo.
     */
    public static transient Random random = new Random();
    /**
     * Builds a result with random contract fields. The bounds 8, 5, 4, 3 and 14 are used as sizes
     * of the enum value arrays: a bound above an enum's size throws
     * ArrayIndexOutOfBoundsException, and one below it leaves the last values unreachable. Board
     * numbers, vulnerability and scores stay at their defaults, so getDuplicateScore fails on the
     * result unless vulnerability is set first.
     */
    public static HandInfo randomHandInfo() {
        HandInfo handInfo = new HandInfo();
        handInfo.contractLevel = ContractLevel.values()[random.nextInt(8)];
        // A passed-out draw leaves strain, penalty, declarer and outcome null, the same shape
        // fromHttpMessage produces for a passed-out message.
        if (handInfo.contractLevel != ContractLevel.PASSEDOUTLEVEL) {
            handInfo.trumpSuit = TrumpSuit.values()[random.nextInt(5)];
            handInfo.declarerSeat = Seat.values()[random.nextInt(4)];
            handInfo.penalty = Penalty.values()[random.nextInt(3)];
            handInfo.absoluteOutcome = AbsoluteHandOutcome.values()[random.nextInt(14)];
        }
        return handInfo;
    }

    public void addScoreComponent(ScoreComponentType scoreComponentType, int score) {
        // Argument-order convenience: forwards to the score-first version.
        addScoreComponent(score, scoreComponentType);
    }

    public void addScoreComponent(int score, ScoreComponentType scoreComponentType) {
        // Creates either list on first use, then appends to both so their indexes stay aligned.
        // Callers must add through this method rather than to one list alone, or the rubber
        // getters pair scores with the wrong types.
        if (componentScores == null)
            componentScores = new ArrayList<Integer>();
        if (componentTypes == null)
            componentTypes = new ArrayList<ScoreComponentType>();
        componentScores.add(score);
        componentTypes.add(scoreComponentType);
    }

    public String getContractAndPenaltyString() {
        // Returns the contract as level, strain and penalty abbreviations when every adjustment
        // present, pair or seat, changes nothing but pair numbers; otherwise it returns the
        // localized Adjusted text. A passed-out hand yields only the level abbreviation, so a null
        // strain or penalty is never read in that case.
        if (  // now check whether the adjustments are non-null and non-trivial
            (
                (nsAdjustment == null || nsAdjustment.affectsNothingOtherThanPairNumber())
             && (ewAdjustment == null || ewAdjustment.affectsNothingOtherThanPairNumber())
            )
         && (
                (nAdjustment == null || nAdjustment.affectsNothingOtherThanPairNumber())
             && (sAdjustment == null || sAdjustment.affectsNothingOtherThanPairNumber())
             && (eAdjustment == null || eAdjustment.affectsNothingOtherThanPairNumber())
             && (wAdjustment == null || wAdjustment.affectsNothingOtherThanPairNumber())
            )
        ) {
            String handInfoString = new String("");
            handInfoString += this.contractLevel.getAbbrev();
            if (this.contractLevel == ContractLevel.PASSEDOUTLEVEL) {
                return handInfoString;
            }
            handInfoString += this.trumpSuit.getAbbrev();
            handInfoString += this.penalty.getAbbrev();
            return handInfoString;
        }
        else
            return CoreBaseActivity.activity.getString(R.string.Adjusted);
    }

    public String getEnglishContractAndPenaltyString() {
        // Unlike getContractAndPenaltyString, this checks only the two pair-level adjustments,
        // uses the suit's English abbreviation, and returns the literal English word Adjusted
        // rather than a resource string.
        if (  // now check whether the adjustments are non-null and non-trivial
                (this.nsAdjustment == null || this.nsAdjustment.affectsNothingOtherThanPairNumber())
                        && (this.ewAdjustment == null || this.ewAdjustment.affectsNothingOtherThanPairNumber())
        ) {
            String handInfoString = new String("");
            handInfoString += this.contractLevel.getAbbrev();
            if (this.contractLevel == ContractLevel.PASSEDOUTLEVEL) {
                return handInfoString;
            }
            handInfoString += this.trumpSuit.getEnglishAbbrev();
            handInfoString += this.penalty.getAbbrev();
            return handInfoString;
        }
        else
            return "Adjusted";
    }

    public String getContractAndPenaltyStringEvenIfAdjusted() {
        // Same abbreviation chain as getContractAndPenaltyString but without the adjustment check,
        // so adjusted hands still show their contract.
        String handInfoString = new String("");
        handInfoString += this.contractLevel.getAbbrev();
        if (this.contractLevel == ContractLevel.PASSEDOUTLEVEL) {
            return handInfoString;
        }
        handInfoString += this.trumpSuit.getAbbrev();
        handInfoString += this.penalty.getAbbrev();
        return handInfoString;
    }

    public String getRelativeOutcomeString() {
        // Tricks over or under the contract, with 7 + level ordinal tricks needed. Example:
        // ordinal 3 needs 10. Taking 11 gives the plus symbol followed by 1, taking 9 gives -1
        // through String.valueOf's own minus sign, and exactly 10 gives the tick or equals symbol
        // chosen by boolTick. Needs absoluteOutcome and a contract that is not passed out.
        int makingNumberOfTricks = 7 + this.contractLevel.ordinal();
        int relativeOutcome = this.absoluteOutcome.ordinal() - makingNumberOfTricks;
        if (relativeOutcome == 0) {
            String relatOutStr = new String(CoreBaseActivity.activity.getString(boolTick ? R.string.symtick : R.string.symeq));
            return relatOutStr;
        }
        else if (relativeOutcome > 0) {
            String relatOutStr = new String(CoreBaseActivity.activity.getString(R.string.symplus) + String.valueOf(relativeOutcome));
            return relatOutStr;
        }
        else {
            String relatOutStr = new String(String.valueOf(relativeOutcome));
            return relatOutStr;
        }
    }

    /**
     * Static, so switching it changes the made-exactly symbol for all instances at once.
     */
    public static boolean boolTick = true;

    public String getHttpPreamble() {

        String handHttp = new String("");

        // first field: table number
        handHttp += String.valueOf(this.tableNumber);
        handHttp += ".";

        // second field: board number
        int boardSerialNumberAdjustedForNull = this.boardSerialNumber;
        if (this.boardLabelNumber != this.boardSerialNumber) {
            boardSerialNumberAdjustedForNull += 100000 * (1 + this.boardLabelNumber);
        }
        handHttp += String.valueOf(boardSerialNumberAdjustedForNull);
        handHttp += ".";

        // third field: round number
        handHttp += String.valueOf(this.roundNumber);
        handHttp += ".";

        // fourth field: NS serial number from Movement
        handHttp += String.valueOf(this.nsSerialNumberFromMovement);
        handHttp += ".";

        // fifth field: EW serial number from Movement
        handHttp += String.valueOf(this.ewSerialNumberFromMovement);
        handHttp += ".";

        // sixth field: Vulnerability
        handHttp += this.vulnerability.name();

        return handHttp;
    }

    public String getHttpMessage() {
        // Message without a note; getHttpMessageWithNote describes the field layout.
        return getHttpMessageWithNote(null);
    }

    public String getHttpMessageWithNote(String httpNote) {
        // Appends field seven onwards to the preamble. A passed-out hand stops after the eighth
        // field, the score, which is where fromHttpMessage stops when it reads PASSEDOUTLEVEL. The
        // score written is computed by getDuplicateScore, not copied from nsScore.
        String handHttp = new String(getHttpPreamble());
        handHttp += ".";

        // seventh field: contract level
        handHttp += this.contractLevel.name();
        handHttp += ".";

        // eighth field: the North-South duplicate score
        handHttp += String.valueOf(this.getDuplicateScore());

        if (this.contractLevel == ContractLevel.PASSEDOUTLEVEL) {
            return handHttp;
        }

        // ninth field: trump suit
        handHttp += ".";
        handHttp += this.trumpSuit.name();

        // tenth field: penalty
        handHttp += ".";
        handHttp += this.penalty.name();

        // eleventh field: declarer
        handHttp += ".";
        handHttp += this.declarerSeat.name();

        // twelfth field: outcome relative to the contract
        handHttp += ".";
        // Relative outcome. Example: level ordinal 2 needs 9 tricks, so 8 taken writes -1;
        // fromHttpMessage adds 7 + ordinal back to recover the absolute count.
        int makingNumberOfTricks = 7 + this.contractLevel.ordinal();
        int relativeOutcome = this.absoluteOutcome.ordinal() - makingNumberOfTricks;
        handHttp += String.valueOf(relativeOutcome);

        // Placeholders written when no lead or auction is recorded, so the thirteenth and
        // fourteenth fields are present for every played contract.
        String leadHttpString = new String("-1*-1");
        String auctionHttpString = new String("x");
        if (this.ledCard != null)
            leadHttpString = this.ledCard.getHttpString();
        if (this.auction != null)
            auctionHttpString = this.auction.getHttpString();

        // thirteenth field: Lead Card
        handHttp += ".";
        handHttp += leadHttpString;

        // fourteenth field: Auction
        handHttp += ".";
        handHttp += auctionHttpString;

        // The note goes on a second line prefixed with NOTE. Newlines inside it become spaces so
        // it stays on that one line, and blank or whitespace-only notes are dropped.
        if (httpNote != null && !"".equals(httpNote.trim()))
            handHttp += "\n" + "NOTE" + httpNote.replace("\n", " ").trim();

        return handHttp;
    }

    /** A side or seat with no adjustment keeps its place, empty. */
    public String getHttpMessageIncludingAdjustments() {
        // Pair-level adjustments take precedence; seat-level ones are appended only when both pair
        // fields are null. Example: with only ewAdjustment set, the output is the base message, a
        // slash, an empty North-South slot, a slash and the East-West adjustment's text. An
        // unadjusted hand returns the plain message with no slashes.
        String machineHttpMessage = getHttpMessage();
        if (nsAdjustment != null || ewAdjustment != null) {
            machineHttpMessage += "/";
            machineHttpMessage += nsAdjustment == null ? "" : nsAdjustment.getHttpMessage();
            machineHttpMessage += "/";
            machineHttpMessage += ewAdjustment == null ? "" : ewAdjustment.getHttpMessage();
        }
        else if (nAdjustment != null || sAdjustment != null || eAdjustment != null || wAdjustment != null) {
            machineHttpMessage += "/";
            machineHttpMessage += nAdjustment == null ? "" : nAdjustment.getHttpMessage();
            machineHttpMessage += "/";
            machineHttpMessage += sAdjustment == null ? "" : sAdjustment.getHttpMessage();
            machineHttpMessage += "/";
            machineHttpMessage += eAdjustment == null ? "" : eAdjustment.getHttpMessage();
            machineHttpMessage += "/";
            machineHttpMessage += wAdjustment == null ? "" : wAdjustment.getHttpMessage();
        }
        return machineHttpMessage;
    }

    public static HandInfo fromHttpMessage(String messageText) {

        // Parses the dot-separated line from getHttpMessage into a new instance. A single line, or
        // a blank second line, is read field by field; any other message produces a passed-out
        // hand carrying fifty-percent adjustments. Malformed numbers or enum names throw
        // NumberFormatException or IllegalArgumentException, and missing fields throw
        // ArrayIndexOutOfBoundsException, so callers must handle failure.
        HandInfo handInfo = new HandInfo();
        // String.split drops trailing empty strings, so a message ending in a newline still yields
        // one line and takes the field-parsing branch.
        String[] messageLines = messageText.split("\n");

        if (messageLines.length <= 1 || messageLines[1].trim().equals("")) {
            // split takes a regular expression, hence the escaped dot; an unescaped dot would
            // match every character and leave no fields.
            String[] messageFields = messageLines[0].split("\\.");

            // first field is table number
            handInfo.tableNumber = Integer.valueOf(messageFields[0]);

            // second field is board number
            handInfo.boardSerialNumber = Integer.valueOf(messageFields[1]) % 100000;
            handInfo.boardLabelNumber = Integer.valueOf(messageFields[1]) / 100000;
            if (handInfo.boardLabelNumber > 0)  // a differing label arrives as (label + 1) * 100000; 0 means the label equals the serial number
                handInfo.boardLabelNumber = handInfo.boardLabelNumber - 1;
            else
                handInfo.boardLabelNumber = handInfo.boardSerialNumber;

            // third field is round number
            handInfo.roundNumber = Integer.valueOf(messageFields[2]);

            // fourth field is NS serial number from Movement
            handInfo.nsSerialNumberFromMovement = Integer.valueOf(messageFields[3]);

            // fifth field is EW serial number from Movement
            handInfo.ewSerialNumberFromMovement = Integer.valueOf(messageFields[4]);

            // sixth field is vulnerability
            handInfo.vulnerability = Vulnerability.valueOf(messageFields[5]);

            // seventh field is contract level
            handInfo.contractLevel = ContractLevel.valueOf(messageFields[6]);

            // eighth field is the NS duplicate score
            handInfo.nsScore = Integer.valueOf(messageFields[7]);

            // Passed-out messages end after the score field, so parsing stops before strain,
            // penalty, declarer and outcome.
            if (handInfo.contractLevel == ContractLevel.PASSEDOUTLEVEL) {
                return handInfo;
            }

            // ninth field is trump suit
            handInfo.trumpSuit = TrumpSuit.valueOf(messageFields[8]);

            // tenth field is penalty
            handInfo.penalty = Penalty.valueOf(messageFields[9]);

            // eleventh field is declarer seat
            handInfo.declarerSeat = Seat.valueOf(messageFields[10]);

            // twelfth field is the outcome relative to the contract
            int absoluteOutcomeRelativeInt = Integer.valueOf(messageFields[11]);
            // Converts the relative outcome back to a trick count. Example: level ordinal 3 and
            // field -1 give -1 + 3 + 7 = 9, so the outcome is the enum value at index 9. A result
            // outside the enum's index range throws ArrayIndexOutOfBoundsException.
            int absoluteOutcomeInt = absoluteOutcomeRelativeInt + handInfo.contractLevel.ordinal() + 7;
            handInfo.absoluteOutcome = AbsoluteHandOutcome.values()[absoluteOutcomeInt];
        }
        else {
            // Multi-line message: only the contract is set, to passed out, while table, board,
            // round, pair numbers and vulnerability stay at their defaults.
            handInfo.contractLevel = ContractLevel.PASSEDOUTLEVEL;

            // Four or more lines give one fifty-percent adjustment per seat, each built for the
            // seat's side and narrowed to that seat; two or three lines give one per side.
            if (messageLines.length > 3) {
                handInfo.nAdjustment = Adjustment.getFiftyPercentAdjustmentForAxis(Axis.NORTHSOUTH).getAppliedToSeatOnly(Seat.NORTH);
                handInfo.sAdjustment = Adjustment.getFiftyPercentAdjustmentForAxis(Axis.NORTHSOUTH).getAppliedToSeatOnly(Seat.SOUTH);
                handInfo.eAdjustment = Adjustment.getFiftyPercentAdjustmentForAxis(Axis.EASTWEST).getAppliedToSeatOnly(Seat.EAST);
                handInfo.wAdjustment = Adjustment.getFiftyPercentAdjustmentForAxis(Axis.EASTWEST).getAppliedToSeatOnly(Seat.WEST);
            }
            else if (messageLines.length > 1) {
                handInfo.nsAdjustment = Adjustment.getFiftyPercentAdjustmentForAxis(Axis.NORTHSOUTH);
                handInfo.ewAdjustment = Adjustment.getFiftyPercentAdjustmentForAxis(Axis.EASTWEST);
            }
        }

        return handInfo;
    }

    public String getStringWithoutDeclarer() {
        return getStringWithoutDeclarer(true);
    }

    public String getStringWithoutDeclarer(boolean byComparison) {
        // byComparison true shows the result against the contract (Making, +n or -n). False shows
        // the absolute trick count with a singular or plural word, lower-cased in
        // CoreBaseActivity.locale, and returns at once. A passed-out hand returns the localized
        // Passout word, not the level abbreviation built just before. With no outcome, the string
        // ends in two spaces after the contract.
        String handInfoString = new String("");
        handInfoString += this.contractLevel.getAbbrev();
        if (this.contractLevel == ContractLevel.PASSEDOUTLEVEL) {
            return CoreBaseActivity.activity.getString(R.string.Passout);
        }
        handInfoString += this.trumpSuit.getAbbrev();
        handInfoString += this.penalty.getAbbrev();
        handInfoString += "  ";
        if (this.absoluteOutcome != null) {
            int makingNumberOfTricks = 7 + this.contractLevel.ordinal();
            int absNumberOfTricks = this.absoluteOutcome.ordinal();
            if (byComparison) {
                if (absNumberOfTricks == makingNumberOfTricks) {
                    // getText returns a CharSequence; the concatenation keeps only its plain text.
                    handInfoString += CoreBaseActivity.activity.getResources().getText(R.string.Making);
                }
                else if (absNumberOfTricks > makingNumberOfTricks) {
                    handInfoString += "+";
                    handInfoString += String.valueOf(absNumberOfTricks - makingNumberOfTricks);
                }
                else {
                    handInfoString += String.valueOf(absNumberOfTricks - makingNumberOfTricks);
                }
            }
            else {
                // Only exactly one trick takes the singular word; zero tricks reads as 0 followed
                // by the plural.
                if (absNumberOfTricks == 1) {
                    handInfoString += "1 ";
                    handInfoString += CoreBaseActivity.activity.getString(R.string.Trick).toLowerCase(CoreBaseActivity.locale);
                    return handInfoString;
                }
                else {
                    handInfoString += String.valueOf(absNumberOfTricks);
                    handInfoString += " ";
                    handInfoString += CoreBaseActivity.activity.getString(R.string.Tricks).toLowerCase(CoreBaseActivity.locale);
                    return handInfoString;
                }
            }
        }
        return handInfoString;
    }

    public String getStringWithoutDeclarerOrMakingOrSpacesOrSymbols() {
        // Compact form: the suit as a letter, no spaces, no declarer, and nothing after the
        // contract when it made exactly. Example: a contract made with two overtricks reads as
        // level, letter and penalty followed by +2; one down ends in -1.
        String handInfoString = new String("");
        handInfoString += this.contractLevel.getAbbrev();
        if (this.contractLevel == ContractLevel.PASSEDOUTLEVEL) {
            return handInfoString;
        }
        handInfoString += this.trumpSuit.getLetterAbbrev();
        handInfoString += this.penalty.getAbbrev();
        if (this.absoluteOutcome != null) {
            int makingNumberOfTricks = 7 + this.contractLevel.ordinal();
            int absNumberOfTricks = this.absoluteOutcome.ordinal();
            if (absNumberOfTricks == makingNumberOfTricks) {
                // contract made exactly: nothing to append
            }
            else if (absNumberOfTricks > makingNumberOfTricks) {
                handInfoString += "+";
                handInfoString += String.valueOf(absNumberOfTricks - makingNumberOfTricks);
            }
            else {
                handInfoString += String.valueOf(absNumberOfTricks - makingNumberOfTricks);
            }
        }
        return handInfoString;
    }

    public String getString() {
        return getString(true);
    }

    public String getShortString() {
        return getShortString(true);
    }

    public String getString(boolean byComparison) {
        // Full display form: contract abbreviations, two spaces, declarer abbreviation, two
        // spaces, then the result as in getStringWithoutDeclarer. Needs strain, penalty and
        // declarer set for any contract that is not passed out.
        String handInfoString = new String("");
        handInfoString += this.contractLevel.getAbbrev();
        if (this.contractLevel == ContractLevel.PASSEDOUTLEVEL) {
            return handInfoString;
        }
        handInfoString += this.trumpSuit.getAbbrev();
        handInfoString += this.penalty.getAbbrev();
        handInfoString += "  ";
        handInfoString += this.declarerSeat.getAbbrev();
        handInfoString += "  ";
        if (this.absoluteOutcome != null) {
            int makingNumberOfTricks = 7 + this.contractLevel.ordinal();
            int absNumberOfTricks = this.absoluteOutcome.ordinal();
            if (byComparison) {
                if (absNumberOfTricks == makingNumberOfTricks) {
                    handInfoString += CoreBaseActivity.activity.getString(R.string.Making);
                }
                else if (absNumberOfTricks > makingNumberOfTricks) {
                    handInfoString += "+";
                    handInfoString += String.valueOf(absNumberOfTricks - makingNumberOfTricks);
                }
                else {
                    handInfoString += String.valueOf(absNumberOfTricks - makingNumberOfTricks);
                }
            }
            else {
                if (absNumberOfTricks == 1) {
                    handInfoString += "1 ";
                    handInfoString += CoreBaseActivity.activity.getString(R.string.Trick).toLowerCase(CoreBaseActivity.locale);
                    return handInfoString;
                }
                else {
                    handInfoString += String.valueOf(absNumberOfTricks);
                    handInfoString += " ";
                    handInfoString += CoreBaseActivity.activity.getString(R.string.Tricks).toLowerCase(CoreBaseActivity.locale);
                    return handInfoString;
                }
            }
        }
        return handInfoString;
    }

    public String getHtmlString(boolean byComparison) {
        // HTML variant: suit and penalty come from their HTML abbreviations. Every capital N in
        // the suit text is replaced by the localized NT string, so a no-trump contract shows the
        // translated word.
        String handInfoString = new String("");
        handInfoString += this.contractLevel.getAbbrev();
        if (this.contractLevel == ContractLevel.PASSEDOUTLEVEL) {
            return handInfoString;
        }
        handInfoString += (this.trumpSuit.getHtmlAbbrev()).replace("N", CoreBaseActivity.activity.getString(R.string.NT));
        handInfoString += this.penalty.getHtmlAbbrev();
        handInfoString += "  ";
        handInfoString += this.declarerSeat.getAbbrev();
        handInfoString += "  ";
        if (this.absoluteOutcome != null) {
            int makingNumberOfTricks = 7 + this.contractLevel.ordinal();
            int absNumberOfTricks = this.absoluteOutcome.ordinal();
            if (byComparison) {
                if (absNumberOfTricks == makingNumberOfTricks) {
                    handInfoString += CoreBaseActivity.activity.getString(R.string.Making);
                }
                else if (absNumberOfTricks > makingNumberOfTricks) {
                    handInfoString += "+";
                    handInfoString += String.valueOf(absNumberOfTricks - makingNumberOfTricks);
                }
                else {
                    handInfoString += String.valueOf(absNumberOfTricks - makingNumberOfTricks);
                }
            }
            else {
                if (absNumberOfTricks == 1) {
                    handInfoString += "1 ";
                    handInfoString += CoreBaseActivity.activity.getString(R.string.Trick).toLowerCase(CoreBaseActivity.locale);
                    return handInfoString;
                }
                else {
                    handInfoString += String.valueOf(absNumberOfTricks);
                    handInfoString += " ";
                    handInfoString += CoreBaseActivity.activity.getString(R.string.Tricks).toLowerCase(CoreBaseActivity.locale);
                    return handInfoString;
                }
            }
        }
        return handInfoString;
    }

    public String getShortString(boolean byComparison) {
        // Penalty may be null here and is then omitted, unlike in the other builders. The result
        // part comes from getRelativeOutcomeString, so an exact make shows the tick or equals
        // symbol.
        String handInfoString = "";
        handInfoString += this.contractLevel.getAbbrev();
        if (this.contractLevel == ContractLevel.PASSEDOUTLEVEL) {
            return handInfoString;
        }
        handInfoString += this.trumpSuit.getAbbrev();
        handInfoString += (this.penalty != null) ? this.penalty.getAbbrev() : "";
        handInfoString += "  ";
        handInfoString += this.declarerSeat.getAbbrev();
        if (this.absoluteOutcome != null) {
            handInfoString += "  ";
            handInfoString += this.getRelativeOutcomeString();
        }
        return handInfoString;
    }

    public String getPlayerVisibleString() {
        // Only the pair-level adjustments switch the text to Adjusted; a hand with seat-level
        // adjustments alone still shows its contract through getString.
        boolean boolAdjusted = (nsAdjustment != null || ewAdjustment != null);

        if (!boolAdjusted)
            return this.getString();
        else
            return CoreBaseActivity.activity.getString(R.string.Adjusted);
    }

    public String getPlayerVisibleString(boolean byComparison) {
        // Same pair-level rule as the no-argument version, passing byComparison on to getString.
        boolean boolAdjusted = (nsAdjustment != null || ewAdjustment != null);

        if (!boolAdjusted)
            return this.getString(byComparison);
        else
            return CoreBaseActivity.activity.getString(R.string.Adjusted);
    }

    public String getWeTheyString() {
        return getWeTheyString(true);
    }

    public String getInitialsString(boolean byComparison, String nSerSeat, String sSerSeat, String eSerSeat, String wSerSeat) {

        // Prefixes the result with the declarer, named through the four per-seat strings passed
        // in, which Seat.getInitialsAbbrev chooses from, and a colon. The rest follows
        // getStringWithoutDeclarer. A passed-out hand returns only the level abbreviation, with no
        // prefix.
        if (this.contractLevel == ContractLevel.PASSEDOUTLEVEL) {
            String handInfoString = "";
            handInfoString += this.contractLevel.getAbbrev();
            return handInfoString;
        }

        String handInfoString = new String("");
        String declarerBeginning = this.declarerSeat.getInitialsAbbrev(nSerSeat, sSerSeat, eSerSeat, wSerSeat);
        handInfoString += declarerBeginning;
        handInfoString += ": ";
        handInfoString += this.contractLevel.getAbbrev();
        handInfoString += this.trumpSuit.getAbbrev();
        handInfoString += this.penalty.getAbbrev();
        handInfoString += "  ";
        if (this.absoluteOutcome != null) {
            int makingNumberOfTricks = 7 + this.contractLevel.ordinal();
            int absNumberOfTricks = this.absoluteOutcome.ordinal();
            if (byComparison) {
                if (absNumberOfTricks == makingNumberOfTricks) {
                    handInfoString += CoreBaseActivity.activity.getResources().getText(R.string.Making);
                }
                else if (absNumberOfTricks > makingNumberOfTricks) {
                    handInfoString += "+";
                    handInfoString += String.valueOf(absNumberOfTricks - makingNumberOfTricks);
                }
                else {
                    handInfoString += String.valueOf(absNumberOfTricks - makingNumberOfTricks);
                }
            }
            else {
                if (absNumberOfTricks == 1) {
                    handInfoString += "1 ";
                    handInfoString += CoreBaseActivity.activity.getString(R.string.Trick).toLowerCase(CoreBaseActivity.locale);
                    return handInfoString;
                }
                else {
                    handInfoString += String.valueOf(absNumberOfTricks);
                    handInfoString += " ";
                    handInfoString += CoreBaseActivity.activity.getString(R.string.Tricks).toLowerCase(CoreBaseActivity.locale);
                    return handInfoString;
                }
            }
        }
        return handInfoString;
    }

    public String getWeTheyString(boolean byComparison) {

        // Same layout as getInitialsString, but the declarer prefix comes from
        // Seat.getWeTheyAbbrev and needs no names from the caller.
        if (this.contractLevel == ContractLevel.PASSEDOUTLEVEL) {
            String handInfoString = "";
            handInfoString += this.contractLevel.getAbbrev();
            return handInfoString;
        }

        String handInfoString = new String("");
        String declarerBeginning = this.declarerSeat.getWeTheyAbbrev();
        handInfoString += declarerBeginning;
        handInfoString += ": ";
        handInfoString += this.contractLevel.getAbbrev();
        handInfoString += this.trumpSuit.getAbbrev();
        handInfoString += this.penalty.getAbbrev();
        handInfoString += "  ";
        if (this.absoluteOutcome != null) {
            int makingNumberOfTricks = 7 + this.contractLevel.ordinal();
            int absNumberOfTricks = this.absoluteOutcome.ordinal();
            if (byComparison) {
                if (absNumberOfTricks == makingNumberOfTricks) {
                    handInfoString += CoreBaseActivity.activity.getResources().getText(R.string.Making);
                }
                else if (absNumberOfTricks > makingNumberOfTricks) {
                    handInfoString += "+";
                    handInfoString += String.valueOf(absNumberOfTricks - makingNumberOfTricks);
                }
                else {
                    handInfoString += String.valueOf(absNumberOfTricks - makingNumberOfTricks);
                }
            }
            else {
                if (absNumberOfTricks == 1) {
                    handInfoString += "1 ";
                    handInfoString += CoreBaseActivity.activity.getString(R.string.Trick).toLowerCase(CoreBaseActivity.locale);
                    return handInfoString;
                }
                else {
                    handInfoString += String.valueOf(absNumberOfTricks);
                    handInfoString += " ";
                    handInfoString += CoreBaseActivity.activity.getString(R.string.Tricks).toLowerCase(CoreBaseActivity.locale);
                    return handInfoString;
                }
            }
        }
        return handInfoString;
    }

    public void updateVulnerability() {
        // Vulnerability follows the board label number, not the serial, so call this again after
        // changing boardLabelNumber; getDuplicateScore and the messages read the stored value.
        this.vulnerability = Vulnerability.getVulnerabilityForBoardNumber(this.boardLabelNumber);
    }

    // North-South's Score
    public int getDuplicateScore() {
        // Scores the declaring side, then negates the result when East or West declared, so the
        // value returned is North-South's; a passed-out hand scores 0. Strain, penalty, declarer,
        // outcome and vulnerability must be set, and a null penalty makes the switch throw
        // NullPointerException.
        if (this.contractLevel == ContractLevel.PASSEDOUTLEVEL) {
            return 0;
        }

        int contractedNumberOfTricks = this.contractLevel.getContractedTricks();
        int absoluteOutcome = this.absoluteOutcome.ordinal();
        Boolean vul = this.vulnerability.isVulnerable(this.declarerSeat);

        int handOutcome = 0;
        // Undertricks, vulnerable: undoubled costs 100 each; doubled is 100 - 300 per trick,
        // giving -200, -500 and -800 for one to three down; redoubled is twice the doubled figure.
        if (absoluteOutcome < contractedNumberOfTricks) {
            int down = contractedNumberOfTricks - absoluteOutcome;
            if (vul) {
                switch(this.penalty) {
                    case DOUBLED:
                        handOutcome = 100 - down * 300;
                        break;
                    case REDOUBLED:
                        handOutcome = 200 - down * 600;
                        break;
                    case NOPENALTY:
                        handOutcome = - down * 100;
                }
            }
            else {
                // Not vulnerable, doubled: -100 for one down, 100 - 200 per trick for two or three
                // (-300, -500), then 400 - 300 per trick from four down (-800, -1100). Redoubled
                // doubles each figure; four down is 800 - 2400 = -1600.
                switch(this.penalty) {
                    case DOUBLED:
                        if (down == 1) {
                            handOutcome = -100;
                        }
                        else if (down <= 3) {
                            handOutcome = 100 - down * 200;
                        }
                        else {
                            handOutcome = 400 - down * 300;
                        }
                        break;
                    case REDOUBLED:
                        if (down == 1) {
                            handOutcome = -200;
                        }
                        else if (down <= 3) {
                            handOutcome = 200 - down * 400;
                        }
                        else {
                            handOutcome = 800 - down * 600;
                        }
                        break;
                    case NOPENALTY:
                        handOutcome = - down * 50;
                }
            }
        }
        else {
            // Made contract. contractedLevel turns the trick target back into a level, so 10
            // tricks gives 4. Trick points are the level times the suit's trick value, plus 10 for
            // no trumps, times the penalty factor.
            int contractedLevel = contractedNumberOfTricks - 6;
            int overtricks = absoluteOutcome - contractedNumberOfTricks;
            int trickPoints = contractedLevel * this.trumpSuit.getTrickValue();
            if (this.trumpSuit == TrumpSuit.NOTRUMPS) {
                trickPoints += 10;
            }
            trickPoints *= this.penalty.getPenaltyFactor();
            handOutcome = trickPoints;
            // Bonus ladder: 1300 or 2000 at the seven level and 800 or 1250 at the six level.
            // Below that, trick points of 100 or more earn 300 or 500, and anything less earns 50.
            // Example with a trick value of 30 and a factor of 1: four of a suit gives 120 trick
            // points, so 120 + 300 = 420 not vulnerable.
            if (contractedLevel == 7)
                handOutcome += vul ? 2000 : 1300;
            else if (contractedLevel == 6)
                handOutcome += vul ? 1250 : 800;
            else if (trickPoints >= 100)
                handOutcome += vul ? 500 : 300;
            else
                handOutcome += 50;

            // Doubled makes add 50 plus 100 or 200 per overtrick, and redoubled makes add 100 plus
            // 200 or 400. Undoubled overtricks score the suit's trick value each, so the example
            // above with one overtrick reaches 450.
            switch(this.penalty) {
                case DOUBLED:
                    handOutcome += 50 + overtricks * (vul ? 200 : 100);
                    break;
                case REDOUBLED:
                    handOutcome += 100 + overtricks * (vul ? 400 : 200);
                    break;
                case NOPENALTY:
                    handOutcome += overtricks * this.trumpSuit.getTrickValue();
            }
        }
        if (this.declarerSeat == Seat.NORTH || this.declarerSeat == Seat.SOUTH) {
            return handOutcome;
        }
        else {
            return -handOutcome;
        }
    }

    public void updateRubberScoreComponentsForModeState(MajorMode majorMode, HandScoringType handScoringType, boolean boolChicagoModeOvertrickAlwaysScored) {
        // Rebuilds componentScores and componentTypes from scratch, each entry signed +1 for a
        // North-South declarer and -1 for East-West. Trick points go in as TRICKSBIDANDMADETYPE,
        // which getRubberBelowTheLineScore sums. Overtricks, the doubled-make bonus, slam bonuses,
        // undertricks and honours go in under their own types for the above-the-line total. Unlike
        // getDuplicateScore, no game or part-score bonus is added here.
        this.componentScores = new ArrayList<Integer>();
        this.componentTypes = new ArrayList<ScoreComponentType>();
        // Passed out leaves both lists empty, so honours are not recorded for such a hand.
        if (this.contractLevel == ContractLevel.PASSEDOUTLEVEL) {
            return;
        }
        int contractedNumberOfTricks = this.contractLevel.getContractedTricks();
        int absoluteOutcome = this.absoluteOutcome.ordinal();
        int thisFactor = (this.declarerSeat == Seat.NORTH || this.declarerSeat == Seat.SOUTH) ? 1 : -1;
        Boolean vul = this.vulnerability.isVulnerable(this.declarerSeat);

        if (absoluteOutcome >= contractedNumberOfTricks) {
            int contractedLevel = contractedNumberOfTricks - 6;
            int trickPoints = contractedLevel * this.trumpSuit.getTrickValue();
            if (this.trumpSuit == TrumpSuit.NOTRUMPS) {
                trickPoints += 10;
            }
            trickPoints *= this.penalty.getPenaltyFactor();
            trickPoints *= thisFactor;
            this.addScoreComponent(trickPoints, ScoreComponentType.TRICKSBIDANDMADETYPE);

            // in non-duplicate Chicago mode, undoubled overtricks are scored only when configured to do so
            if (majorMode == MajorMode.CHICAGOMODE && handScoringType != HandScoringType.DUPLICATESCORINGTYPE) {
                // Doubled or redoubled overtricks are scored even in this branch; only undoubled
                // ones depend on boolChicagoModeOvertrickAlwaysScored.
                if (!boolChicagoModeOvertrickAlwaysScored && this.penalty == Penalty.NOPENALTY) {
                    // do not score overtricks
                }
                else {
                    // Doubled or redoubled overtricks score 50 times the penalty factor, doubled
                    // again when vulnerable; with a factor of 2 that is 100 each, or 200
                    // vulnerable. Undoubled ones score the trick value times the factor.
                    int overtricksPoints = (this.penalty != null && this.penalty != Penalty.NOPENALTY) ? (absoluteOutcome - contractedNumberOfTricks) * 50 * this.penalty.getPenaltyFactor()  * (vul ? 2 : 1) : (absoluteOutcome - contractedNumberOfTricks) * this.trumpSuit.getTrickValue() * this.penalty.getPenaltyFactor();
                    overtricksPoints *= thisFactor;
                    this.addScoreComponent(overtricksPoints, ScoreComponentType.OVERTRICKSTYPE);
                }
            }
            else {
                // Other modes always record an overtrick entry, including a zero entry when the
                // contract made exactly.
                int overtricksPoints = (this.penalty != null && this.penalty != Penalty.NOPENALTY) ? (absoluteOutcome - contractedNumberOfTricks) * 50 * this.penalty.getPenaltyFactor() * (vul ? 2 : 1) : (absoluteOutcome - contractedNumberOfTricks) * this.trumpSuit.getTrickValue() * this.penalty.getPenaltyFactor();
                overtricksPoints *= thisFactor;
                this.addScoreComponent(overtricksPoints, ScoreComponentType.OVERTRICKSTYPE);
            }

            // Bonus for making a doubled (50) or redoubled (100) contract, stored under one type
            // for both.
            if (this.penalty == Penalty.DOUBLED) {
                this.addScoreComponent(50 * thisFactor, ScoreComponentType.MAKINGADOUBLEDCONTRACTTYPE);
            }
            else if (this.penalty == Penalty.REDOUBLED) {
                this.addScoreComponent(100 * thisFactor, ScoreComponentType.MAKINGADOUBLEDCONTRACTTYPE);
            }


            // Slam bonuses only: 1000 or 1500 at the seven level, 500 or 750 at the six level,
            // signed by side.
            if (contractedLevel == 7)
                this.addScoreComponent((vul ? 1500 : 1000) * thisFactor, ScoreComponentType.SLAMBONUSTYPE);
            else if (contractedLevel == 6)
                this.addScoreComponent((vul ? 750 : 500) * thisFactor, ScoreComponentType.SLAMBONUSTYPE);
        }
        else {
            // Undertrick penalties follow the same table as getDuplicateScore and are entered as a
            // single UNDERTRICKSTYPE component.
            int undertricks = contractedNumberOfTricks - absoluteOutcome;

            if (vul) {
                switch(this.penalty) {
                    case DOUBLED:
                        this.addScoreComponent((100 - undertricks * 300) * thisFactor, ScoreComponentType.UNDERTRICKSTYPE);
                        break;
                    case REDOUBLED:
                        this.addScoreComponent((200 - undertricks * 600) * thisFactor, ScoreComponentType.UNDERTRICKSTYPE);
                        break;
                    case NOPENALTY:
                        this.addScoreComponent(-undertricks * 100 * thisFactor, ScoreComponentType.UNDERTRICKSTYPE);
                }
            }
            else {
                switch(this.penalty) {
                    case DOUBLED:
                        if (undertricks == 1) {
                            this.addScoreComponent(-100 * thisFactor, ScoreComponentType.UNDERTRICKSTYPE);
                        }
                        else if (undertricks <= 3) {
                            this.addScoreComponent((100 - undertricks * 200) * thisFactor, ScoreComponentType.UNDERTRICKSTYPE);
                        }
                        else {
                            this.addScoreComponent((400 - undertricks * 300) * thisFactor, ScoreComponentType.UNDERTRICKSTYPE);
                        }
                        break;
                    case REDOUBLED:
                        if (undertricks == 1) {
                            this.addScoreComponent(-200 * thisFactor, ScoreComponentType.UNDERTRICKSTYPE);
                        }
                        else if (undertricks <= 3) {
                            this.addScoreComponent((200 - undertricks * 400) * thisFactor, ScoreComponentType.UNDERTRICKSTYPE);
                        }
                        else {
                            this.addScoreComponent((800 - undertricks * 600) * thisFactor, ScoreComponentType.UNDERTRICKSTYPE);
                        }
                        break;
                    case NOPENALTY:
                        this.addScoreComponent(-undertricks * 50 * thisFactor, ScoreComponentType.UNDERTRICKSTYPE);
                }
            }
        }
        // Honours points are added only when non-zero, and they are not multiplied by the
        // declarer-side sign.
        if (this.honoursPoints != 0)
            this.addScoreComponent(this.honoursPoints, ScoreComponentType.HONOURSTYPE);
    }

    public int getRubberBelowTheLineScore() {
        // Sums only the TRICKSBIDANDMADETYPE entries; components 120 (tricks) and 30 (overtricks)
        // give 120 below the line. componentScores must exist, set up by
        // updateRubberScoreComponentsForModeState or addScoreComponent, or this throws
        // NullPointerException.
        int belowTheLineScore = 0;
        for (int i = 0; i < this.componentScores.size(); i++) {
            if (this.componentTypes.get(i) != ScoreComponentType.TRICKSBIDANDMADETYPE)
                continue;
            belowTheLineScore += this.componentScores.get(i);
        }
        return belowTheLineScore;
    }

    public int getRubberAboveTheLineScore() {
        // Sums all the other components: overtricks, bonuses, undertricks and honours. The example
        // above gives 30. Undertrick entries can be negative, so the total can fall below zero.
        int aboveTheLineScore = 0;
        for (int i = 0; i < this.componentScores.size(); i++) {
            if (this.componentTypes.get(i) == ScoreComponentType.TRICKSBIDANDMADETYPE)
                continue;
            aboveTheLineScore += this.componentScores.get(i);
        }
        return aboveTheLineScore;
    }

    public Boolean isContractComplete() {
        // A passed-out hand is complete as it stands. Otherwise level, strain, penalty and
        // declarer must all be set, while the trick count may still be missing.
        if (this.contractLevel == ContractLevel.PASSEDOUTLEVEL) {
            return true;
        }
        if (this.contractLevel != null && this.trumpSuit != null && this.penalty != null && this.declarerSeat != null) {
            return true;
        }
        return false;
    }

    public Boolean isResultComplete() {
        // As isContractComplete, but the trick count must also be set.
        if (this.contractLevel == ContractLevel.PASSEDOUTLEVEL) {
            return true;
        }
        if (this.contractLevel != null && this.trumpSuit != null && this.penalty != null && this.declarerSeat != null && this.absoluteOutcome != null) {
            return true;
        }
        return false;
    }

    public Boolean isResultCompleteAndAdjustmentsAffectNothingOtherThanPairNumber() {
        // True only for a complete result whose six adjustments, where present, change nothing but
        // pair numbers; the slam and game checks rely on it.
        if (  // now check whether the adjustments are non-null and non-trivial
                (this.nsAdjustment == null || nsAdjustment.affectsNothingOtherThanPairNumber())
                && (this.ewAdjustment == null || ewAdjustment.affectsNothingOtherThanPairNumber())
                && (this.nAdjustment == null || nAdjustment.affectsNothingOtherThanPairNumber())
                && (this.sAdjustment == null || sAdjustment.affectsNothingOtherThanPairNumber())
                && (this.eAdjustment == null || eAdjustment.affectsNothingOtherThanPairNumber())
                && (this.wAdjustment == null || wAdjustment.affectsNothingOtherThanPairNumber())
                && isResultComplete()
                ) {
            return true;
        }
        else
            return false;
    }

    public boolean hasUniqueShowableContract() {
        // A passed-out hand has no contract to show, so it is excluded even though it counts as
        // complete.
        return contractLevel != ContractLevel.PASSEDOUTLEVEL && isResultCompleteAndAdjustmentsAffectNothingOtherThanPairNumber();
    }

    public boolean isNoPlay() {
        // Reports a board scored as not played: both pair adjustments, or all four seat
        // adjustments, are of percent type with 50 as their first adjusted value. Any exception,
        // such as a missing adjustedScoreList, is swallowed and the answer is false.
        try {
            if (    (this.nsAdjustment != null && this.getFirstAdjustmentTypeForAxis(Axis.NORTHSOUTH) == AdjustmentType.PERCENTTYPE && this.nsAdjustment.adjustedScoreList[0][0] == 50)
                 && (this.ewAdjustment != null && this.getFirstAdjustmentTypeForAxis(Axis.EASTWEST) == AdjustmentType.PERCENTTYPE && this.ewAdjustment.adjustedScoreList[0][0] == 50)
               )
                return true;
            if (    (this.nAdjustment != null && this.getFirstAdjustmentTypeForSeat(Seat.NORTH) == AdjustmentType.PERCENTTYPE && this.nAdjustment.adjustedScoreList[0][0] == 50)
                 && (this.sAdjustment != null && this.getFirstAdjustmentTypeForSeat(Seat.SOUTH) == AdjustmentType.PERCENTTYPE && this.sAdjustment.adjustedScoreList[0][0] == 50)
                 && (this.eAdjustment != null && this.getFirstAdjustmentTypeForSeat(Seat.EAST) == AdjustmentType.PERCENTTYPE && this.eAdjustment.adjustedScoreList[0][0] == 50)
                 && (this.wAdjustment != null && this.getFirstAdjustmentTypeForSeat(Seat.WEST) == AdjustmentType.PERCENTTYPE && this.wAdjustment.adjustedScoreList[0][0] == 50)
               )
                return true;
        }
        catch (Exception e) {
            // ignore
        }
        return false;
    }

    public Boolean isGrandSlam() {
        // A grand slam here means a seven-level contract that took all thirteen tricks, on a
        // complete result without substantive adjustments.
        if (!this.isResultCompleteAndAdjustmentsAffectNothingOtherThanPairNumber())
            return false;
        return (this.contractLevel == ContractLevel.SEVENLEVEL && this.absoluteOutcome == AbsoluteHandOutcome.THIRTEENTRICKS);
    }

    public Boolean isSlam() {
        // The tests run left to right: the completeness check and the passed-out test come first,
        // so absoluteOutcome and the level are known to be set before their ordinals are read. A
        // slam is a made contract, with at least 7 + level ordinal tricks, whose level ordinal is
        // at or above SIXLEVEL's.
        return (this.isResultCompleteAndAdjustmentsAffectNothingOtherThanPairNumber() && this.contractLevel != ContractLevel.PASSEDOUTLEVEL && (this.absoluteOutcome.ordinal() >= this.contractLevel.ordinal() + 7) && this.contractLevel.ordinal() >= ContractLevel.SIXLEVEL.ordinal());
    }

    public Boolean isGame() {
        // A made contract is a game by strain and penalty: no trumps at level three, two doubled
        // or one redoubled; a major at four, two doubled or one redoubled; a minor at five, three
        // doubled or two redoubled. Example: two of a major doubled and made is a game. The same
        // short-circuit order as in isSlam keeps null fields from being read.
        return (this.isResultCompleteAndAdjustmentsAffectNothingOtherThanPairNumber()
                        && this.contractLevel != ContractLevel.PASSEDOUTLEVEL
                        && (this.absoluteOutcome.ordinal() >= this.contractLevel.ordinal() + 7)
                        &&
                        (
                                (this.trumpSuit == TrumpSuit.NOTRUMPS && (
                                            this.contractLevel.ordinal() >= ContractLevel.THREELEVEL.ordinal()
                                            ||
                                            this.contractLevel.ordinal() >= ContractLevel.TWOLEVEL.ordinal() && this.penalty == Penalty.DOUBLED
                                            ||
                                            this.contractLevel.ordinal() >= ContractLevel.ONELEVEL.ordinal() && this.penalty == Penalty.REDOUBLED
                                )
                                )
                                ||
                                (this.trumpSuit.isMajorSuit() && (
                                        this.contractLevel.ordinal() >= ContractLevel.FOURLEVEL.ordinal()
                                        ||
                                        this.contractLevel.ordinal() >= ContractLevel.TWOLEVEL.ordinal() && this.penalty == Penalty.DOUBLED
                                        ||
                                        this.contractLevel.ordinal() >= ContractLevel.ONELEVEL.ordinal() && this.penalty == Penalty.REDOUBLED
                                    )
                                )
                                ||
                                (this.trumpSuit.isMinorSuit() && (
                                        this.contractLevel.ordinal() >= ContractLevel.FIVELEVEL.ordinal()
                                        ||
                                        this.contractLevel.ordinal() >= ContractLevel.THREELEVEL.ordinal() && this.penalty == Penalty.DOUBLED
                                        ||
                                        this.contractLevel.ordinal() >= ContractLevel.TWOLEVEL.ordinal() && this.penalty == Penalty.REDOUBLED
                                    )
                                )
                          )
               );
    }

    public Adjustment getAdjustmentForAxis(Axis axis) throws Exception {
        // Maps an axis to its pair-level adjustment, null when none. The method is declared to
        // throw Exception, so callers wrap it in try blocks.
        switch (axis) {
            case NORTHSOUTH:
                return nsAdjustment;
            case EASTWEST:
                return ewAdjustment;
        }
        return null;
    }

    public AdjustmentType getFirstAdjustmentTypeForAxis(Axis axis) throws Exception {
        // Returns the first adjustment type, the one the rest of the class acts on, or null when
        // the adjustment or its type array is missing or empty.
        Adjustment adjustment = this.getAdjustmentForAxis(axis);
        if (adjustment == null || adjustment.type == null || adjustment.type.length == 0)
            return null;
        else
            return adjustment.type[0];
    }

    public Adjustment getAdjustmentForSeat(Seat seat) throws Exception {
        // Seat counterpart of getAdjustmentForAxis, returning null for a seat with no adjustment.
        switch (seat) {
            case NORTH:
                return nAdjustment;
            case SOUTH:
                return sAdjustment;
            case EAST:
                return eAdjustment;
            case WEST:
                return wAdjustment;
        }
        return null;
    }

    public AdjustmentType getFirstAdjustmentTypeForSeat(Seat seat) throws Exception {
        Adjustment adjustment = this.getAdjustmentForSeat(seat);
        if (adjustment == null || adjustment.type == null || adjustment.type.length == 0)
            return null;
        else
            return adjustment.type[0];
    }

    public String getAdjustmentText() throws Exception {
        // Builds one line per side when a pair-level adjustment exists; otherwise, when any seat
        // adjustment exists, one line per seat in North, South, East, West order; an empty string
        // when neither exists. A side or seat without a real adjustment shows the full getString
        // result. Types that need the score or a value throw Exception("invalidadj") when the
        // result is incomplete or adjustedScoreList is null.
        String adjustmentText = new String("");
        if (this.nsAdjustment != null || this.ewAdjustment != null) {
            for (Axis axis : Axis.values()) {
                adjustmentText += axis.getAbbreviation() + ": ";
                // Any axis other than NORTHSOUTH reads the east-west adjustment.
                Adjustment adjustment = (axis == Axis.NORTHSOUTH) ? nsAdjustment : ewAdjustment;
                if (adjustment == null || adjustment.type == null || adjustment.type[0] == AdjustmentType.NONETYPE) {
                    adjustmentText += getString();
                }
                else {
                    switch(adjustment.type[0]) {
                        case NONETYPE:
                            adjustmentText += CoreBaseActivity.activity.getString(R.string.Noadjustment);
                            break;
                        case REVERSETYPE:
                            if (this.isResultComplete()) {
                                // A reversed score is shown as the negated stored nsScore,
                                // labelled as the North-South figure.
                                adjustmentText += CoreBaseActivity.activity.getString(R.string.Scorerev) + ": " + String.valueOf(-this.nsScore);
                                adjustmentText += " (" + CoreBaseActivity.activity.getString(R.string.forns) + ")";
                            }
                            else {
                                throw new Exception("invalidadj");
                            }
                            break;
                        case PAIRCHANGETYPE:
                            if (this.isResultComplete()) {
                                adjustmentText += CoreBaseActivity.activity.getString(R.string.Changepairnotoadj) + " , ";
                                adjustmentText += CoreBaseActivity.activity.getString(R.string.Score).toLowerCase(CoreBaseActivity.locale) + " " + String.valueOf(this.nsScore) + " ";
                                adjustmentText += CoreBaseActivity.activity.getString(R.string.forns);
                            }
                            else {
                                throw new Exception("invalidadj");
                            }
                            break;
                        case BANISHTYPE:
                            adjustmentText += CoreBaseActivity.activity.getString(R.string.Scorerem);
                            break;
                        case PERCENTTYPE:
                            if (adjustment.adjustedScoreList != null)
                                adjustmentText += CoreBaseActivity.activity.getString(R.string.Adjtoofmp).replace("xx", String.valueOf(adjustment.adjustedScoreList[0][0]));
                            else
                                throw new Exception("invalidadj");
                            break;
                        case WEIGHTEDIMPSTYPE:
                            if (adjustment.adjustedScoreList != null)
                                adjustmentText += CoreBaseActivity.activity.getString(R.string.IMPaward) + ": " + String.valueOf(adjustment.adjustedScoreList[0][0]);
                            else
                                throw new Exception("invalidadj");
                            break;
                        case WEIGHTEDMATCHPOINTSTYPE:
                            if (adjustment.adjustedScoreList != null)
                                adjustmentText += CoreBaseActivity.activity.getString(R.string.Matchpointaward) + ": " + String.valueOf(adjustment.adjustedScoreList[0][0]);
                            else
                                throw new Exception("invalidadj");
                            break;
                        case WEIGHTEDPOINTSTYPE:
                            if (adjustment.adjustedScoreList != null) {
                                // Weighted points are shown as stored; on the east-west line a
                                // label marks them as a North-South figure.
                                adjustmentText += CoreBaseActivity.activity.getString(R.string.Scoreaward) + ": " + String.valueOf(adjustment.adjustedScoreList[0][0]);
                                if (axis == Axis.EASTWEST)
                                    adjustmentText += " (" + CoreBaseActivity.activity.getString(R.string.forns) + ")";
                            }
                            else {
                                throw new Exception("invalidadj");
                            }
                            break;
                        default:
                            break;
                    }
                }

                // Each side's text ends with a newline; the trim at the end removes the final one.
                adjustmentText += "\n";
            }
        }
        else if (this.nAdjustment != null || this.eAdjustment != null || this.sAdjustment != null || this.wAdjustment != null) {
            for (Seat seat : new Seat[]{Seat.NORTH, Seat.SOUTH, Seat.EAST, Seat.WEST}) {
                adjustmentText += seat.getAbbrev() + ": ";
                // The nested choice picks the adjustment field for the seat being listed, with
                // West as the fall-through case.
                Adjustment adjustment = (seat == Seat.NORTH) ? nAdjustment : ((seat == Seat.SOUTH) ? sAdjustment : (seat == Seat.EAST) ? eAdjustment : wAdjustment);
                if (adjustment == null || adjustment.type == null || adjustment.type[0] == AdjustmentType.NONETYPE) {
                    adjustmentText += getString();
                }
                else {
                    switch(adjustment.type[0]) {
                        case NONETYPE:
                            adjustmentText += CoreBaseActivity.activity.getString(R.string.Noadjustment);
                            break;
                        case REVERSETYPE:
                            if (this.isResultComplete()) {
                                adjustmentText += CoreBaseActivity.activity.getString(R.string.Scorerev) + ": " + String.valueOf(-this.nsScore);
                                adjustmentText += " (" + CoreBaseActivity.activity.getString(R.string.forns) + ")";
                            }
                            else {
                                throw new Exception("invalidadj");
                            }
                            break;
                        case PAIRCHANGETYPE:
                            if (this.isResultComplete()) {
                                adjustmentText += CoreBaseActivity.activity.getString(R.string.Changepairnotoadj) + " , ";
                                adjustmentText += CoreBaseActivity.activity.getString(R.string.Score).toLowerCase(CoreBaseActivity.locale) + " " + String.valueOf(this.nsScore) + " ";
                                adjustmentText += CoreBaseActivity.activity.getString(R.string.forns);
                            }
                            else {
                                throw new Exception("invalidadj");
                            }
                            break;
                        case BANISHTYPE:
                            adjustmentText += CoreBaseActivity.activity.getString(R.string.Scorerem);
                            break;
                        case PERCENTTYPE:
                            if (adjustment.adjustedScoreList != null)
                                adjustmentText += CoreBaseActivity.activity.getString(R.string.Adjtoofmp).replace("xx", String.valueOf(adjustment.adjustedScoreList[0][0]));
                            else
                                throw new Exception("invalidadj");
                            break;
                        case WEIGHTEDIMPSTYPE:
                            if (adjustment.adjustedScoreList != null)
                                adjustmentText += CoreBaseActivity.activity.getString(R.string.IMPaward) + ": " + String.valueOf(adjustment.adjustedScoreList[0][0]);
                            else
                                throw new Exception("invalidadj");
                            break;
                        case WEIGHTEDMATCHPOINTSTYPE:
                            if (adjustment.adjustedScoreList != null)
                                adjustmentText += CoreBaseActivity.activity.getString(R.string.Matchpointaward) + ": " + String.valueOf(adjustment.adjustedScoreList[0][0]);
                            else
                                throw new Exception("invalidadj");
                            break;
                        case WEIGHTEDPOINTSTYPE:
                            if (adjustment.adjustedScoreList != null) {
                                adjustmentText += CoreBaseActivity.activity.getString(R.string.Scoreaward) + ": " + String.valueOf(adjustment.adjustedScoreList[0][0]);
                                // As on the pair path, east-west values carry the label marking
                                // them as North-South figures.
                                if (seat == Seat.EAST || seat == Seat.WEST)
                                    adjustmentText += " (" + CoreBaseActivity.activity.getString(R.string.forns) + ")";
                            }
                            else {
                                throw new Exception("invalidadj");
                            }
                            break;
                        default:
                            break;
                    }
                }

                adjustmentText += "\n";
            }
        }
        return adjustmentText.trim();
    }

    public boolean hasPostMatchPointingAdjustment(Axis axis) {
        switch (axis) {
            case NORTHSOUTH:
                // Because && binds tighter than ||, this is true when the pair adjustment is
                // present, non-empty, valid and of a type that is not pre-matchpointing, or when
                // either seat of that side has such an adjustment. getEffectiveNsScore uses it to
                // take the board out of normal scoring.
                return (this.nsAdjustment != null && !this.nsAdjustment.isNull() && this.nsAdjustment.isValid() && !this.nsAdjustment.type[0].isPreMatchPointing()
                        || this.hasPostMatchPointingAdjustment(Seat.NORTH) || this.hasPostMatchPointingAdjustment(Seat.SOUTH)
                        );
            case EASTWEST:
                return (this.ewAdjustment != null && !this.ewAdjustment.isNull() && this.ewAdjustment.isValid() && !this.ewAdjustment.type[0].isPreMatchPointing()
                        || this.hasPostMatchPointingAdjustment(Seat.EAST) || this.hasPostMatchPointingAdjustment(Seat.WEST)
                        );
        }
        return false;
    }

    public boolean hasPostMatchPointingAdjustment(Seat seat) {
        // One seat's version of the same test; the four cases differ only in the field read.
        switch (seat) {
            case NORTH:
                return (this.nAdjustment != null && !this.nAdjustment.isNull() && this.nAdjustment.isValid() && !this.nAdjustment.type[0].isPreMatchPointing());
            case SOUTH:
                return (this.sAdjustment != null && !this.sAdjustment.isNull() && this.sAdjustment.isValid() && !this.sAdjustment.type[0].isPreMatchPointing());
            case EAST:
                return (this.eAdjustment != null && !this.eAdjustment.isNull() && this.eAdjustment.isValid() && !this.eAdjustment.type[0].isPreMatchPointing());
            case WEST:
                return (this.wAdjustment != null && !this.wAdjustment.isNull() && this.wAdjustment.isValid() && !this.wAdjustment.type[0].isPreMatchPointing());
        }
        return false;
    }

    public boolean isBanished(Axis axis) {
        switch (axis) {
            case NORTHSOUTH:
                // True when the side's pair adjustment, or either seat's adjustment, has
                // BANISHTYPE first; unlike hasPostMatchPointingAdjustment, it does not call
                // isValid.
                return (this.nsAdjustment != null && !this.nsAdjustment.isNull() && this.nsAdjustment.type[0] == AdjustmentType.BANISHTYPE
                        || this.isBanished(Seat.NORTH) || this.isBanished(Seat.SOUTH)
                );
            case EASTWEST:
                return (this.ewAdjustment != null && !this.ewAdjustment.isNull() && this.ewAdjustment.type[0] == AdjustmentType.BANISHTYPE
                        || this.isBanished(Seat.EAST) || this.isBanished(Seat.WEST)
                );
        }
        return false;
    }

    public boolean isBanished(Seat seat) {
        switch (seat) {
            case NORTH:
                return (this.nAdjustment != null && !this.nAdjustment.isNull() && this.nAdjustment.type[0] == AdjustmentType.BANISHTYPE);
            case SOUTH:
                return (this.sAdjustment != null && !this.sAdjustment.isNull() && this.sAdjustment.type[0] == AdjustmentType.BANISHTYPE);
            case EAST:
                return (this.eAdjustment != null && !this.eAdjustment.isNull() && this.eAdjustment.type[0] == AdjustmentType.BANISHTYPE);
            case WEST:
                return (this.wAdjustment != null && !this.wAdjustment.isNull() && this.wAdjustment.type[0] == AdjustmentType.BANISHTYPE);
        }
        return false;
    }

    public int getEffectiveNsScore(Axis axis) {
        // Returns the North-South score that matchpointing should use for this side, or
        // Scoring.outlandishScore when the side is banished, adjusted after matchpointing, or
        // adjusted in a way that carries no point score. Unadjusted, reverse and pair-change cases
        // keep the stored nsScore; weighted points replace it with the first adjusted value.
        if (this.hasPostMatchPointingAdjustment(axis) || this.isBanished(axis))
            return Scoring.outlandishScore;

        switch (axis) {
            case NORTHSOUTH:
                // With NORTHSOUTH, an absent or score-keeping North-South adjustment returns
                // nsScore at once, without looking at the east-west adjustment.
                if (nsAdjustment == null || nsAdjustment.type[0] == AdjustmentType.NONETYPE || nsAdjustment.type[0] == AdjustmentType.REVERSETYPE || nsAdjustment.type[0] == AdjustmentType.PAIRCHANGETYPE) {
                    return nsScore;
                }
                else if (nsAdjustment.type[0] == AdjustmentType.WEIGHTEDPOINTSTYPE) {
                    return nsAdjustment.adjustedScoreList[0][0];
                }
                // any other north-south adjustment type continues with the east-west check below
                break;
            case EASTWEST:
                break;
            default:
                return Scoring.outlandishScore;
        }

        // Reached for EASTWEST and for North-South adjustments of other types. Example: an
        // east-west WEIGHTEDPOINTSTYPE adjustment of 420 makes the effective score 420.
        if (ewAdjustment == null || ewAdjustment.type[0] == AdjustmentType.NONETYPE || ewAdjustment.type[0] == AdjustmentType.REVERSETYPE || ewAdjustment.type[0] == AdjustmentType.PAIRCHANGETYPE) {
            return nsScore;
        }
        else if (ewAdjustment.type[0] == AdjustmentType.WEIGHTEDPOINTSTYPE) {
            return ewAdjustment.adjustedScoreList[0][0];
        }
        else {
            return Scoring.outlandishScore;
        }
    }

    public int getPairNumberWhoPlayedAxis(Axis axis) {
        // Returns the movement pair number that played the side: normally that side's own number,
        // the other side's number under REVERSETYPE, and the first adjusted value under
        // PAIRCHANGETYPE when adjustedScoreList holds one. A null axis gives -1, and so does an
        // exception from the lookup, after it is printed.
        if (axis == null)
            return -1;
        Adjustment adjustment;
        try {
            adjustment = this.getAdjustmentForAxis(axis);
        }
        catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        if (adjustment == null || adjustment.type.length < 1) {
            return (axis == Axis.NORTHSOUTH) ? this.nsSerialNumberFromMovement : this.ewSerialNumberFromMovement;
        }
        else if (adjustment.type[0] == AdjustmentType.REVERSETYPE) {
            return (axis == Axis.NORTHSOUTH) ? this.ewSerialNumberFromMovement : this.nsSerialNumberFromMovement;
        }
        else if (adjustment.type[0] == AdjustmentType.PAIRCHANGETYPE) {
            if (adjustment.adjustedScoreList.length > 0) {
                if (adjustment.adjustedScoreList[0].length > 0) {
                    return adjustment.adjustedScoreList[0][0];
                }
                else {
                    return (axis == Axis.NORTHSOUTH) ? this.nsSerialNumberFromMovement : this.ewSerialNumberFromMovement;
                }
            }
            else {
                return (axis == Axis.NORTHSOUTH) ? this.nsSerialNumberFromMovement : this.ewSerialNumberFromMovement;
            }
        }
        else {
            return (axis == Axis.NORTHSOUTH) ? this.nsSerialNumberFromMovement : this.ewSerialNumberFromMovement;
        }
    }

    public int getPersonNumberWhoPlayedSeat(Seat seat) {
        if (seat == null)
            return -1;
        Adjustment adjustment;
        try {
            adjustment = this.getAdjustmentForAxis(seat.getAxis());
        }
        catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        if (adjustment == null || adjustment.type.length < 1) {
            // Splits the encoded pair numbers: North and East are the quotient by 10000, South and
            // West the remainder. Example: nsSerialNumberFromMovement 120034 gives North 12 and
            // South 34.
            return (seat == Seat.NORTH) ? this.nsSerialNumberFromMovement / 10000 : (
                    (seat == Seat.SOUTH) ? this.nsSerialNumberFromMovement % 10000 : (
                            (seat == Seat.EAST) ? this.ewSerialNumberFromMovement / 10000 : this.ewSerialNumberFromMovement % 10000
                    )
            );
        }
        else {
            return (seat == Seat.NORTH) ? this.nsSerialNumberFromMovement / 10000 : (
                    (seat == Seat.SOUTH) ? this.nsSerialNumberFromMovement % 10000 : (
                            (seat == Seat.EAST) ? this.ewSerialNumberFromMovement / 10000 : this.ewSerialNumberFromMovement % 10000
                    )
            );
        }
    }

    public int getDeclarerIndex() {
        // Pair number of the declaring side, honouring reverse and pair-change adjustments through
        // getPairNumberWhoPlayedAxis. declarerSeat must be set, because switching on a null enum,
        // as on a passed-out hand, throws NullPointerException.
        switch (this.declarerSeat) {
            case NORTH:
            case SOUTH:
                return this.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH);
            case EAST:
            case WEST:
                return this.getPairNumberWhoPlayedAxis(Axis.EASTWEST);
        }
        return -1;
    }

    public int getDeclarerPersonIndex() {
        // Declarer's own person number: the high part of the encoded pair for North or East, the
        // low part for South or West.
        switch (this.declarerSeat) {
            case NORTH:
                return this.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) / 10000;
            case SOUTH:
                return this.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) % 10000;
            case EAST:
                return this.getPairNumberWhoPlayedAxis(Axis.EASTWEST) / 10000;
            case WEST:
                return this.getPairNumberWhoPlayedAxis(Axis.EASTWEST) % 10000;
        }
        return -1;
    }

    public int getDummyPersonIndex() {
        // Dummy is declarer's partner, so each seat takes the opposite half from
        // getDeclarerPersonIndex; North declaring with pair 120034 gives dummy 34.
        switch (this.declarerSeat) {
            case NORTH:
                return this.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) % 10000;
            case SOUTH:
                return this.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) / 10000;
            case EAST:
                return this.getPairNumberWhoPlayedAxis(Axis.EASTWEST) % 10000;
            case WEST:
                return this.getPairNumberWhoPlayedAxis(Axis.EASTWEST) / 10000;
        }
        return -1;
    }

    public String getTeamsScoreStringVersusCounterScoreForAxisUsingScoringType(TeamsScoringType teamsScoringType, Axis axis) {
        // Passes Scoring.outlandishFloatScore as the hint, which the Tollemache case treats as no
        // hint and turns into an empty string.
        return getTeamsScoreStringVersusCounterScoreForAxisUsingScoringTypeWithHint(teamsScoringType, axis, Scoring.outlandishFloatScore);
    }

    // returns "A" when this hand or the opposite one carries an axis adjustment
    public String getTeamsScoreStringVersusCounterScoreForAxisUsingScoringTypeWithHint(TeamsScoringType teamsScoringType, Axis axis, float tollemacheHint) {
        // Without a linked opposite result there is nothing to compare, so the text is empty.
        if (this.oppositeInfo == null)
            return new String("");

        // Only pair-level adjustments, at either table, switch the result to the A marker;
        // seat-level ones do not. The comparison uses the stored nsScore from both tables.
        if (this.nsAdjustment == null && this.ewAdjustment == null && this.oppositeInfo.nsAdjustment == null && this.oppositeInfo.ewAdjustment == null
        ) {
            // Score difference from the requested side's view. Example: this table NS +420 and the
            // other table NS -50 give 470 for NORTHSOUTH and -470 for EASTWEST; the IMP case
            // converts that figure through Scoring.getImpsFromAggregate.
            int nsAggregate = (this.nsScore - this.oppositeInfo.nsScore) * ((axis==Axis.NORTHSOUTH)?1:-1);
            switch (teamsScoringType) {
                case AGGREGATETYPE:
                    return String.valueOf(nsAggregate);
                case IMPSTYPE:
                    return String.valueOf(Scoring.getImpsFromAggregate(nsAggregate));
                case TOLLEMACHETYPE:
                    // The Tollemache figure is not computed here: the caller's hint is printed as
                    // given, or nothing when the hint is the sentinel.
                    if (tollemacheHint == Scoring.outlandishFloatScore) {
                        return new String("");
                    }
                    else {
                        return (tollemacheHint + "");
                    }
                case POINTABOARDMPZTYPE:
                    // This case gives 1, 0 or -1 for a positive, zero or negative difference; the
                    // next case gives 3, 1 or 0.
                    String symbol = new String("0");
                    if (nsAggregate > 0)
                        symbol = new String("1");
                    else if (nsAggregate != 0)
                        symbol = new String("-1");
                    return symbol;
                case POINTABOARDTOZTYPE:
                    symbol = new String("0");
                    if (nsAggregate > 0)
                        symbol = new String("3");
                    else if (nsAggregate == 0)
                        symbol = new String("1");
                    return symbol;
            }
        }
        else {
            return new String("A");
        }
        return new String("");
    }

    public float getScoreIncrementForAxisUsingScoringType(TeamsScoringType teamsScoringType, Axis axis) {
        // Numeric counterpart of the string method, using the same difference. A missing opposite
        // result, any pair-level adjustment at either table, or the Tollemache type all yield 0.
        if (this.oppositeInfo == null)
            return 0;

        if (this.nsAdjustment == null && this.ewAdjustment == null && this.oppositeInfo.nsAdjustment == null && this.oppositeInfo.ewAdjustment == null) {
            int nsAggregate = (this.nsScore - this.oppositeInfo.nsScore) * ((axis== Axis.NORTHSOUTH)?1:-1);
            switch (teamsScoringType) {
                case AGGREGATETYPE:
                    return nsAggregate;
                case IMPSTYPE:
                    return Scoring.getImpsFromAggregate(nsAggregate);
                case POINTABOARDMPZTYPE:
                    return (nsAggregate > 0)?1:((nsAggregate == 0)?0:-1);
                case POINTABOARDTOZTYPE:
                    return (nsAggregate > 0)?3:((nsAggregate == 0)?1:0);
            }
        }
        return 0;
    }

    public String getLeadString() {
        return new String("u");
    }

    public Axis getAxisPlayedByUnit(int playingUnitNumber) {
        // Finds which side a pair played, comparing against getPairNumberWhoPlayedAxis so that
        // adjustments are honoured. North-South is tried first, and null means the pair played
        // neither side.
        if (getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) == playingUnitNumber) {
            return Axis.NORTHSOUTH;
        }
        else if (getPairNumberWhoPlayedAxis(Axis.EASTWEST) == playingUnitNumber) {
            return Axis.EASTWEST;
        }
        else return null;
    }

    public int getFirstPersonNumberWhoPlayedAxis(Axis axis) {
        // First person of the pair that played the side: the high part (quotient by 10000) of the
        // side's number, or of the other side's number under REVERSETYPE. Under PAIRCHANGETYPE
        // with a stored value, that value is returned as it is.
        if (axis == null)
            return -1;
        Adjustment adjustment;
        try {
            adjustment = this.getAdjustmentForAxis(axis);
        }
        catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        if (adjustment == null || adjustment.type.length < 1) {
            return ((axis == Axis.NORTHSOUTH) ? this.nsSerialNumberFromMovement : this.ewSerialNumberFromMovement) / 10000;
        }
        else if (adjustment.type[0] == AdjustmentType.REVERSETYPE) {
            return ((axis == Axis.NORTHSOUTH) ? this.ewSerialNumberFromMovement : this.nsSerialNumberFromMovement) / 10000;
        }
        else if (adjustment.type[0] == AdjustmentType.PAIRCHANGETYPE) {
            if (adjustment.adjustedScoreList.length > 0) {
                if (adjustment.adjustedScoreList[0].length > 0) {
                    return adjustment.adjustedScoreList[0][0];
                }
                else {
                    return ((axis == Axis.NORTHSOUTH) ? this.nsSerialNumberFromMovement : this.ewSerialNumberFromMovement) / 10000;
                }
            }
            else {
                return ((axis == Axis.NORTHSOUTH) ? this.nsSerialNumberFromMovement : this.ewSerialNumberFromMovement) / 10000;
            }
        }
        else {
            return ((axis == Axis.NORTHSOUTH) ? this.nsSerialNumberFromMovement : this.ewSerialNumberFromMovement) / 10000;
        }
    }
    public int getSecondPersonNumberWhoPlayedAxis(Axis axis) {
        // Second person: the low part (remainder by 10000), with the same reverse and pair-change
        // handling as getFirstPersonNumberWhoPlayedAxis.
        if (axis == null)
            return -1;
        Adjustment adjustment;
        try {
            adjustment = this.getAdjustmentForAxis(axis);
        }
        catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        if (adjustment == null || adjustment.type.length < 1) {
            return ((axis == Axis.NORTHSOUTH) ? this.nsSerialNumberFromMovement : this.ewSerialNumberFromMovement) % 10000;
        }
        else if (adjustment.type[0] == AdjustmentType.REVERSETYPE) {
            return ((axis == Axis.NORTHSOUTH) ? this.ewSerialNumberFromMovement : this.nsSerialNumberFromMovement) % 10000;
        }
        else if (adjustment.type[0] == AdjustmentType.PAIRCHANGETYPE) {
            if (adjustment.adjustedScoreList.length > 0) {
                if (adjustment.adjustedScoreList[0].length > 0) {
                    return adjustment.adjustedScoreList[0][0];
                }
                else {
                    return ((axis == Axis.NORTHSOUTH) ? this.nsSerialNumberFromMovement : this.ewSerialNumberFromMovement) % 10000;
                }
            }
            else {
                return ((axis == Axis.NORTHSOUTH) ? this.nsSerialNumberFromMovement : this.ewSerialNumberFromMovement) % 10000;
            }
        }
        else {
            return ((axis == Axis.NORTHSOUTH) ? this.nsSerialNumberFromMovement : this.ewSerialNumberFromMovement) % 10000;
        }
    }

    public void populateResultFromHandInfo(HandInfo handInfo) {
        // Copies only the five result fields; board, table, movement numbers, vulnerability,
        // scores and adjustments are left as they are.
        this.contractLevel = handInfo.contractLevel;
        this.penalty = handInfo.penalty;
        this.trumpSuit = handInfo.trumpSuit;
        this.declarerSeat = handInfo.declarerSeat;
        this.absoluteOutcome = handInfo.absoluteOutcome;
    }

    public void populateResultAndAdjustmentFromHandInfo(HandInfo handInfo) {
        // Also takes the six adjustments. Each present one is rebuilt in a new Adjustment filled
        // by populateFromAdjustment, so this instance does not hold the source's Adjustment
        // objects; each absent one clears the field here.
        this.populateResultFromHandInfo(handInfo);

        if (handInfo.nsAdjustment != null) {
            nsAdjustment = new Adjustment();
            nsAdjustment.populateFromAdjustment(handInfo.nsAdjustment);
        }
        else
            nsAdjustment = null;

        if (handInfo.ewAdjustment != null) {
            ewAdjustment = new Adjustment();
            ewAdjustment.populateFromAdjustment(handInfo.ewAdjustment);
        }
        else
            ewAdjustment = null;

        if (handInfo.nAdjustment != null) {
            nAdjustment = new Adjustment();
            nAdjustment.populateFromAdjustment(handInfo.nAdjustment);
        }
        else
            nAdjustment = null;

        if (handInfo.sAdjustment != null) {
            sAdjustment = new Adjustment();
            sAdjustment.populateFromAdjustment(handInfo.sAdjustment);
        }
        else
            sAdjustment = null;

        if (handInfo.eAdjustment != null) {
            eAdjustment = new Adjustment();
            eAdjustment.populateFromAdjustment(handInfo.eAdjustment);
        }
        else
            eAdjustment = null;

        if (handInfo.wAdjustment != null) {
            wAdjustment = new Adjustment();
            wAdjustment.populateFromAdjustment(handInfo.wAdjustment);
        }
        else
            wAdjustment = null;
    }

    public void populateFromAuction() {
        // Derives contract, strain, penalty and declarer from the recorded calls. The loop only
        // validates: it returns early on an illegal call, leaving this instance unchanged, and
        // fields are written only after a legal sequence. An auction with no bid becomes passed
        // out, with strain, penalty and declarer left as they were.
        if (this.auction == null || this.auction.calls == null)
            return;

        AuctionCall highestBid = null;
        AuctionCall lastActiveCall = null;  // the latest bid, double or redouble
        int consecutivePasses = 0;

        for (AuctionCall auctionCall : this.auction.calls) {

            // Passes are tested first, then redoubles before doubles, so a call matching more than
            // one test is taken as the earlier kind.
            if (auctionCall.contractLevel == ContractLevel.PASSEDOUTLEVEL) {
                // a fourth consecutive pass is only accepted as the fourth call of a passed-out auction
                if (consecutivePasses >= 3 && this.auction.calls.indexOf(auctionCall) != 3)
                    return;
                consecutivePasses++;
            }
            else if (auctionCall.isRedouble()) {
                // A redouble is legal only over an opposing double as the latest non-pass call;
                // passes never update lastActiveCall, so they do not break the link.
                if (lastActiveCall == null || !lastActiveCall.isDouble() || lastActiveCall.seat.getAxis() == auctionCall.seat.getAxis())
                    return;
                lastActiveCall = auctionCall;
                consecutivePasses = 0;
            }
            else if (auctionCall.isDouble()) {
                // A double needs the latest non-pass call to be an opposing bid.
                if (lastActiveCall == null || !lastActiveCall.isBid() || lastActiveCall.seat.getAxis() == auctionCall.seat.getAxis())
                    return;
                lastActiveCall = auctionCall;
                consecutivePasses = 0;
            }
            else if (auctionCall.isBid()) {
                // Each bid must outrank the highest bid so far.
                if (highestBid != null && !auctionCall.isHigherBidThan(highestBid))
                    return;
                highestBid = auctionCall;
                lastActiveCall = auctionCall;
                consecutivePasses = 0;
            }
        }

        if (highestBid == null) {
            this.contractLevel = ContractLevel.PASSEDOUTLEVEL;
            return;
        }

        this.contractLevel = highestBid.contractLevel;
        this.trumpSuit = highestBid.trumpSuit;
        // The penalty comes from the last bid, double or redouble; a null penalty on that call
        // becomes NOPENALTY. Example: one heart, double, pass, pass, pass leaves lastActiveCall on
        // the double.
        this.penalty = (lastActiveCall.penalty == null) ? Penalty.NOPENALTY : lastActiveCall.penalty;

        // the declarer is the first player of the contracting side to have bid the final strain
        for (AuctionCall auctionCall : this.auction.calls) {
            // Example: North bids one heart and South later bids four hearts. North is the first
            // of the pair to name hearts, so North declares.
            if (auctionCall.isBid() && auctionCall.trumpSuit == highestBid.trumpSuit && auctionCall.seat.getAxis() == highestBid.seat.getAxis()) {
                this.declarerSeat = auctionCall.seat;
                return;
            }
        }
    }

    public boolean isClear() {
        // A fresh instance is clear. A penalty set to NOPENALTY does not by itself make the hand
        // non-clear.
        return (this.contractLevel == null && this.trumpSuit == null && this.declarerSeat == null && this.absoluteOutcome == null && (this.penalty == null || this.penalty == Penalty.NOPENALTY));
    }

    public String getAsciiLeadString() {
        // Plain-text lead: the first letter of the suit's full name followed by the rank's
        // nickname, with either part omitted when missing; no lead gives an empty string.
        if (this.ledCard == null)
            return "";
        String leadString = new String("");
        if (this.ledCard.suit != null) {
            leadString += this.ledCard.suit.getFullName().substring(0,1);
        }
        if (this.ledCard.rank != null) {
            leadString += this.ledCard.rank.getNickname();
        }
        return leadString;
    }

    public String getHtmlLeadString() {
        // Same as getAsciiLeadString, but the suit comes from its HTML nickname.
        if (this.ledCard == null)
            return "";
        String leadString = new String("");
        if (this.ledCard.suit != null) {
            leadString += this.ledCard.suit.getHtmlNickname();
        }
        if (this.ledCard.rank != null) {
            leadString += this.ledCard.rank.getNickname();
        }
        return leadString;
    }

    public Seat getDealerSeat() {
        // The dealer cycles with the board label: label % 4 indexes Seat.values(), so boards four
        // apart share a dealer; labels 1 and 5 both use index 1.
        return Seat.values()[this.boardLabelNumber % 4];
    }

    public boolean hasValidLeadOrPassedOut() {
        // A passed-out hand needs no lead; otherwise a recorded lead must report isNonTrivial.
        return (
            this.contractLevel == ContractLevel.PASSEDOUTLEVEL || (this.ledCard != null && this.ledCard.isNonTrivial())
        );
    }

    public boolean isResultUnlikelyGivenDeepFinesseTricks(int deepFinesseTricks) {
        // Flags a result only when the tricks taken exceed the given trick count by four or more.
        // Example: 12 taken against 8 gives 4 and returns true; taking fewer tricks than the count
        // never does. absoluteOutcome must be set.
        int deviation = this.absoluteOutcome.ordinal() - deepFinesseTricks;
        return deviation >= 4;
    }

    public String getAsciiAuctionString() {
        return null;
    }

    public boolean hasValidAuction() {
        // Checks only that at least four calls exist; populateFromAuction is what validates the
        // sequence itself.
        return (this.auction != null && this.auction.calls != null && this.auction.calls.size() >= 4);
    }

    public boolean isPassOutUnlikelyGivenHCPArray(int[] nHCPArray) {
        return false;
    }


}
