/*
 * Describes a card rank as used in hand descriptions. The thirteen real ranks run from ace down to
 * two, followed by the broad groups low card, honour, face card and unknown. Each constant maps to
 * a short label through getNickname and to a localized full name through getFullName. Most strings
 * are read from the static CoreBaseActivity.activity, which must be non-null before either method
 * runs.
 */
package com.synetro.bridgecore.Enum;

import com.synetro.bridgecore.R;
import com.synetro.core.CoreBaseActivity;

/**
 * Real ranks are declared highest first, so ordinals 0 to 12 run from ace to two and a smaller
 * ordinal means a higher card; the group constants follow at ordinals 13 to 16.
 */
public enum PseudoRank {
PSEUDOACE,
PSEUDOKING,
PSEUDOQUEEN,
PSEUDOJACK,
PSEUDOTEN,
PSEUDONINE,
PSEUDOEIGHT,
PSEUDOSEVEN,
PSEUDOSIX,
PSEUDOFIVE,
PSEUDOFOUR,
PSEUDOTHREE,
PSEUDOTWO,
PSEUDOLOW,
PSEUDOHONOUR,
PSEUDOFACECARD,
PSEUDOUNKNOWNRANK;

    /**
     * Ace to ten use localized abbreviation resources, while nine to two are fixed digits, so only
     * the top five follow the device language. Labels are not unique: honour and face card both
     * give "X", so a nickname cannot be turned back into a single constant.
     */
    public String getNickname() {
        switch (this) {
            case PSEUDOACE:
                return CoreBaseActivity.activity.getString (R.string.Aceabbrev);
            case PSEUDOKING:
                return CoreBaseActivity.activity.getString (R.string.Kingabbrev);
            case PSEUDOQUEEN:
                return CoreBaseActivity.activity.getString (R.string.Queenabbrev);
            case PSEUDOJACK:
                return CoreBaseActivity.activity.getString (R.string.Jackabbrev);
            case PSEUDOTEN:
                return CoreBaseActivity.activity.getString (R.string.Tenabbrev);
            case PSEUDONINE:
                return "9";
            case PSEUDOEIGHT:
                return "8";
            case PSEUDOSEVEN:
                return "7";
            case PSEUDOSIX:
                return "6";
            case PSEUDOFIVE:
                return "5";
            case PSEUDOFOUR:
                return "4";
            case PSEUDOTHREE:
                return "3";
            case PSEUDOTWO:
                return "2";
            case PSEUDOLOW:
                return "x";
            case PSEUDOHONOUR:
                return "X";
            case PSEUDOFACECARD:
                return "X";
            case PSEUDOUNKNOWNRANK:
                return "?";
        }
        // Every constant has a case above, so this null is reached only by a constant added
        // without a matching case.
        return null;
    }

    public String getFullName() {
        switch (this) {
            case PSEUDOACE:
                return CoreBaseActivity.activity.getString (R.string.Ace);
            case PSEUDOKING:
                return CoreBaseActivity.activity.getString (R.string.King);
            case PSEUDOQUEEN:
                return CoreBaseActivity.activity.getString (R.string.Queen);
            case PSEUDOJACK:
                return CoreBaseActivity.activity.getString (R.string.Jack);
            case PSEUDOTEN:
                return CoreBaseActivity.activity.getString (R.string.Ten);
            case PSEUDONINE:
                return CoreBaseActivity.activity.getString (R.string.Nine);
            case PSEUDOEIGHT:
                return CoreBaseActivity.activity.getString (R.string.Eight);
            case PSEUDOSEVEN:
                return CoreBaseActivity.activity.getString (R.string.Seven);
            case PSEUDOSIX:
                return CoreBaseActivity.activity.getString (R.string.Six);
            case PSEUDOFIVE:
                return CoreBaseActivity.activity.getString (R.string.Five);
            case PSEUDOFOUR:
                return CoreBaseActivity.activity.getString (R.string.Four);
            case PSEUDOTHREE:
                return CoreBaseActivity.activity.getString (R.string.Three);
            case PSEUDOTWO:
                return CoreBaseActivity.activity.getString (R.string.Two);
            case PSEUDOLOW:
                return CoreBaseActivity.activity.getString (R.string.Lowcard);
            case PSEUDOHONOUR:
                return CoreBaseActivity.activity.getString (R.string.Honour);
            case PSEUDOFACECARD:
                return CoreBaseActivity.activity.getString (R.string.Facecard);
            case PSEUDOUNKNOWNRANK:
                return CoreBaseActivity.activity.getString (R.string.Unknownrank);
        }
        // As in getNickname, only a constant added without a case would fall through to this null.
        return null;
    }

}
