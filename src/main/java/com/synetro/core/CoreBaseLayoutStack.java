/*
 * Stack of screen layouts whose int contains() checks for a matching layoutId, which the activity
 * uses to decide between reusing and pushing a layout.
 */
package com.synetro.core;

import com.synetro.core.layouts.CoreBaseRelativeLayout;

import java.util.Stack;

/**
 * Stack of layouts. 
 * 
 * Uses CoreBaseRelativeLayout. 
 *
 */
public class CoreBaseLayoutStack extends Stack<CoreBaseRelativeLayout> {
	private static final long serialVersionUID = 5637366615947071696L;
	public CoreBaseLayoutStack() {
		super();
	}
	/**
	 * Matches by layoutId, not object identity, and scans every entry linearly; an empty stack
	 * returns false.
	 */
	public boolean contains(int id) {
		for (CoreBaseRelativeLayout layout : this) {
			if (layout.layoutId == id) return true;
		}
		return false;
	}
}
