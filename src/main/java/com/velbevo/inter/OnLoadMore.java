/*
 * Single-method callback with no arguments, used to request loading further data.
 */
package com.velbevo.inter;

public interface OnLoadMore {
	public void loadMore();
}
