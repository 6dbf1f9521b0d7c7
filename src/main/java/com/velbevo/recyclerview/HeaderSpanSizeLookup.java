/*
 * Tells a GridLayoutManager how many spans each position takes: the adapter's header and footer
 * positions get the constructor's span size, and every other item gets one.
 */
package com.velbevo.recyclerview;

import android.support.v7.widget.GridLayoutManager;

public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

	private HeaderAndFooterRecyclerViewAdapter adapter;
	
	private int mSpanSize = 1;
	
	public HeaderSpanSizeLookup(HeaderAndFooterRecyclerViewAdapter adapter,
			int spanSize) {
		this.adapter = adapter;
		mSpanSize = spanSize;
	}
	
	@Override
	public int getSpanSize(int position) {
		if (!adapter.isHeader(position) && !adapter.isFooter(position)) {
			return 1;
		}
		// header and footer span the whole row
		return mSpanSize;
	}

}
