/*
 * Single-method callback with no arguments, for reacting to a popup being dismissed.
 */
package com.velbevo.inter;

public interface OnPopupDismissListener {
	public void onDissmissListener();
}
