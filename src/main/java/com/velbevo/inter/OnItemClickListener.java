/*
 * Callback contract reporting an item click with the item's view and position.
 */
package com.velbevo.inter;

import android.view.View;

public interface OnItemClickListener {
	public void onItemClick(View view, int postion);
}
