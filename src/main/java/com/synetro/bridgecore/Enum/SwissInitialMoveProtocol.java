/*
 * Names the two ways of pairing the first Swiss round, each with localized labels. getName and
 * getNickname return the same resources. getNameForPlayingUnit varies the regular protocol's label
 * depending on the playing unit type.
 */
package com.synetro.bridgecore.Enum;

import com.synetro.bridgecore.R;
import com.synetro.core.CoreBaseActivity;

public enum SwissInitialMoveProtocol {
	REGULARSWISSINITIALMOVEPROTOCOL,
    RANDOMSWISSINITIALMOVEPROTOCOL;

	public String getName() {
        switch (this) {
            case REGULARSWISSINITIALMOVEPROTOCOL:
                return new String(CoreBaseActivity.activity.getString(R.string.Regularswissmove1));
            case RANDOMSWISSINITIALMOVEPROTOCOL:
                return new String(CoreBaseActivity.activity.getString(R.string.Randomswissmove1));
        }
        // The empty string is reached only by a constant without a case, since each declared one
        // returns above.
        return new String("");
	}

    /**
     * Only the regular protocol depends on pltype. TEAMTYPE gives Swissmove1updownxx, and anything
     * else, null included, gives Orderswissmove1, because the check uses ==. The random protocol
     * ignores pltype.
     */
    public String getNameForPlayingUnit(PlayingUnitType pltype) {
        switch (this) {
            case REGULARSWISSINITIALMOVEPROTOCOL:
                if (pltype == PlayingUnitType.TEAMTYPE) {
                    return new String(CoreBaseActivity.activity.getString(R.string.Swissmove1updownxx));
                }
                return new String(CoreBaseActivity.activity.getString(R.string.Orderswissmove1));
            case RANDOMSWISSINITIALMOVEPROTOCOL:
                return new String(CoreBaseActivity.activity.getString(R.string.Randomswissmove1));
        }
        return new String("");
    }

	public String getNickname() {
        switch (this) {
            case REGULARSWISSINITIALMOVEPROTOCOL:
                return new String(CoreBaseActivity.activity.getString(R.string.Regularswissmove1));
            case RANDOMSWISSINITIALMOVEPROTOCOL:
                return new String(CoreBaseActivity.activity.getString(R.string.Randomswissmove1));
        }
        return new String("");
	}

}
