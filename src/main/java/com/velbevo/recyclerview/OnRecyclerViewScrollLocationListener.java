package com.velbevo.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * 在滑动到底部时，做一些操作(比如说加载更多 等等一系列操作)
 */
public interface OnRecyclerViewScrollLocationListener {
	/**
	 * 滑动到了顶部
	 * @param recyclerView
	 */
	void onTopWhenScrollIdle(RecyclerView recyclerView);
	/**
	 * 滑动到了底部
	 * @param recyclerView
	 */
	void onBottomWhenScrollIdle(RecyclerView recyclerView);
}
