/*
 * Stratification choices whose localized names are built once into a shared array indexed by
 * ordinal.
 */
package com.synetro.bridgecore.Enum;

import com.synetro.bridgecore.R;
import com.synetro.core.CoreBaseActivity;

public enum StratificationType {
	NONE,
	MASTERPOINTSBASED,
	NGSBASED;

	/**
	 * Filled on the first getFullNames call and reused afterwards, so the names keep the language
	 * that was active at that time.
	 */
	static String[] result = null;

	public static String[] getFullNames() {
		if (result == null)
		{
			result = new String[3];
			result[0] = CoreBaseActivity.activity.getString(R.string.Sfctionnone);
			result[1] = CoreBaseActivity.activity.getString(R.string.SfctionMPbased);
			result[2] = CoreBaseActivity.activity.getString(R.string.SfctionNGSbased);
		}
		return result;
	}

	public String getFullName() {
		return getFullNames()[this.ordinal()];
	}

}
