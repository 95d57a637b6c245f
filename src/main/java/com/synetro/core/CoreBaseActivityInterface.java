package com.synetro.core;

import android.app.Activity;

/**
 * Interface defining a getActivity() method, so as to avoid binding directly to a specific Activity. 
 *
 */
public interface CoreBaseActivityInterface {
	/**
	 * Gives access to the hosting Activity without depending on CoreBaseActivity itself.
	 */
	public Activity getActivity();
}
