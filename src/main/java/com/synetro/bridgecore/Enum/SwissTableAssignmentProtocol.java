/*
 * Table assignment rules for Swiss events, each mapped to its localized name through getName.
 */
package com.synetro.bridgecore.Enum;

import com.synetro.bridgecore.R;
import com.synetro.core.CoreBaseActivity;

public enum SwissTableAssignmentProtocol {
	AUSTRALIANPROTOCOL,
	CLASSICPROTOCOL,
	AUSTRALIANPROTOCOLEW;

	/**
	 * The cases follow a different order from the declaration, which a switch does not depend on;
	 * the empty string is reached only by a constant without a case.
	 */
	public String getName() {
        switch (this) {
            case CLASSICPROTOCOL:
                return new String(CoreBaseActivity.activity.getString(R.string.Assigntablesbyrank));
            case AUSTRALIANPROTOCOL:
                return new String(CoreBaseActivity.activity.getString(R.string.NSStationary));
            case AUSTRALIANPROTOCOLEW:
                return new String(CoreBaseActivity.activity.getString(R.string.EWStationary));
        }
        return new String("");
	}

}
