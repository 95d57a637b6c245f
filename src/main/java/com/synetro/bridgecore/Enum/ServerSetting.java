/*
 * Server choices with display names; BRIAN2021 alone uses a fixed literal instead of a localized
 * resource.
 */
package com.synetro.bridgecore.Enum;

import com.synetro.bridgecore.R;
import com.synetro.core.CoreBaseActivity;

public enum ServerSetting {
	AUTO,
	TRUMPOTRON,
	BRIANBRIDGENET,
    BRIAN2021;

	/**
	 * The final "?" is never reached for a declared constant, as each one has its own branch.
	 */
	public String getFullName() {
		if (this == AUTO) {
		    return new String(CoreBaseActivity.activity.getString(R.string.Srvauto));
        }
        if (this == TRUMPOTRON) {
            return new String(CoreBaseActivity.activity.getString(R.string.Totron));
        }
        if (this == BRIANBRIDGENET) {
            return new String(CoreBaseActivity.activity.getString(R.string.bbn));
        }
        if (this == BRIAN2021) {
            return new String("brian2021");
        }
        return new String("?");
	}
}
