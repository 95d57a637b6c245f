/*
 * Describes a single suit or a group of suits as used in hand descriptions: the four real suits,
 * the pairs minor, major, pointy, rounded, red and black, and unknown. Full names come from
 * localized resources. Short labels for the real suits reuse Suit.getAbbrev, so they change with
 * the same device check, and grouped labels join two of those symbols with a slash. The ascii and
 * HTML variants override only the four real suits and otherwise fall back to getNickname.
 */
package com.synetro.bridgecore.Enum;

import com.synetro.bridgecore.R;
import com.synetro.core.CoreBaseActivity;

public enum PseudoSuit {
    PSEUDOCLUBS,
    PSEUDODIAMONDS,
    PSEUDOHEARTS,
    PSEUDOSPADES,
    PSEUDOMINOR,
    PSEUDOMAJOR,
    PSEUDOPOINTY,
    PSEUDOROUNDED,
    PSEUDORED,
    PSEUDOBLACK,
    PSEUDOUNKNOWNSUIT;

    public String getFullName() {
        switch (this) {
            case PSEUDOCLUBS:
                return CoreBaseActivity.activity.getString (R.string.Clubs);
            case PSEUDODIAMONDS:
                return CoreBaseActivity.activity.getString (R.string.Diamonds);
            case PSEUDOHEARTS:
                return CoreBaseActivity.activity.getString (R.string.Hearts);
            case PSEUDOSPADES:
                return CoreBaseActivity.activity.getString (R.string.Spades);
            case PSEUDOMINOR:
                return CoreBaseActivity.activity.getString (R.string.Minorsuit);
            case PSEUDOMAJOR:
                return CoreBaseActivity.activity.getString (R.string.Majorsuit);
            case PSEUDOPOINTY:
                return CoreBaseActivity.activity.getString (R.string.Pointysuit);
            case PSEUDOROUNDED:
                return CoreBaseActivity.activity.getString (R.string.Roundedsuit);
            case PSEUDORED:
                return CoreBaseActivity.activity.getString (R.string.Redsuit);
            case PSEUDOBLACK:
                return CoreBaseActivity.activity.getString (R.string.Blacksuit);
            case PSEUDOUNKNOWNSUIT:
                return CoreBaseActivity.activity.getString (R.string.Unknownsuit);
        }
        return null;
    }

    /**
     * Only the four real suits have singular resources; every group and unknown returns its plural
     * getFullName text.
     */
    public String getFullSingularName() {
        switch (this) {
            case PSEUDOCLUBS:
                return CoreBaseActivity.activity.getString (R.string.SuitClub);
            case PSEUDODIAMONDS:
                return CoreBaseActivity.activity.getString (R.string.Diamond);
            case PSEUDOHEARTS:
                return CoreBaseActivity.activity.getString (R.string.Heart);
            case PSEUDOSPADES:
                return CoreBaseActivity.activity.getString (R.string.Spade);
        }
        return getFullName ();
    }

    public String getNickname() {
        switch (this) {
            case PSEUDOCLUBS:
                return Suit.SUITCLUBS.getAbbrev ();
            case PSEUDODIAMONDS:
                return Suit.SUITDIAMONDS.getAbbrev ();
            case PSEUDOHEARTS:
                return Suit.SUITHEARTS.getAbbrev ();
            case PSEUDOSPADES:
                return Suit.SUITSPADES.getAbbrev ();
            case PSEUDOMINOR:
                return CoreBaseActivity.activity.getString(R.string.symminor);
            case PSEUDOMAJOR:
                return CoreBaseActivity.activity.getString(R.string.symmajor);
            case PSEUDOPOINTY:
                // Pointy pairs diamonds with spades, the same pair that Suit.isPointySuit accepts;
                // rounded, red and black below likewise mirror the Suit predicates.
                return Suit.SUITDIAMONDS.getAbbrev () + "/" + Suit.SUITSPADES.getAbbrev ();
            case PSEUDOROUNDED:
                return Suit.SUITCLUBS.getAbbrev () + "/" + Suit.SUITHEARTS.getAbbrev ();
            case PSEUDORED:
                return Suit.SUITDIAMONDS.getAbbrev () + "/" + Suit.SUITHEARTS.getAbbrev ();
            case PSEUDOBLACK:
                return Suit.SUITCLUBS.getAbbrev() + "/" + Suit.SUITSPADES.getAbbrev ();
            case PSEUDOUNKNOWNSUIT:
                return "?";
        }
        // Unreachable for any declared constant, since each one has a case above.
        return null;
    }

    /**
     * Uses fixed ascii resources for the four real suits; groups and unknown fall back to
     * getNickname, which builds group labels from Suit.getAbbrev.
     */
    public String getAsciiNickname() {
        if (this == PSEUDOCLUBS) {
            return CoreBaseActivity.activity.getString (R.string.Cascii);
        }
        if (this == PSEUDOHEARTS) {
            return CoreBaseActivity.activity.getString (R.string.Hascii);
        }
        if (this == PSEUDODIAMONDS) {
            return CoreBaseActivity.activity.getString (R.string.Dascii);
        }
        if (this == PSEUDOSPADES) {
            return CoreBaseActivity.activity.getString (R.string.Sascii);
        }
        return getNickname ();
    }

    /**
     * Hearts and diamonds are wrapped in a red font tag, while clubs and spades are bare entities.
     * Groups get getNickname with no markup, so PSEUDORED yields the diamond symbol, a slash and
     * the heart symbol, all uncoloured.
     */
    public String getHtmlNickname() {
        if (this == PSEUDOCLUBS) {
            return "&clubs;";
        }
        if (this == PSEUDOHEARTS) {
            return "<font color=\"red\">&hearts;</font>";
        }
        if (this == PSEUDODIAMONDS) {
            return "<font color=\"red\">&diams;</font>";
        }
        if (this == PSEUDOSPADES) {
            return "&spades;";
        }
        return getNickname ();
    }

}
