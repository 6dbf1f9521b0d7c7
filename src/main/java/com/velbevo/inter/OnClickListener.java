/*
 * Callback contract that hands the clicked view and its position to the implementer.
 */
package com.velbevo.inter;

import android.view.View;

public interface OnClickListener {
	public void onClick(View view,int postion);
}
