/*
 * Extends CoreBaseActivity with one static flag, isDisplayMakingAsTick, fixed at true.
 */
package com.synetro.bridgecore;

import com.synetro.core.CoreBaseActivity;

public class BridgeActivity extends CoreBaseActivity
{

	public static boolean isDisplayMakingAsTick() {return true;}
	

}
