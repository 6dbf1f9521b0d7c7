/*
 * Single-method callback with no arguments, signalling a touch on a view pager.
 */
package com.velbevo.inter;

public interface ViewPagerOnTouch {
	public void viewPagerOntouch();
}
