/*
 * Relays RecyclerView scroll events: state changes and the horizontal and vertical scroll deltas
 * dx and dy.
 */
package com.velbevo.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView的状态监听
 */
public interface OnRecyclerViewScrollListener {
	void onScrollStateChanged(RecyclerView recyclerView,
								   int newState);

	void onScrolled(RecyclerView recyclerView, int dx, int dy);
}
