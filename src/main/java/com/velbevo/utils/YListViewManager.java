/*
 * Sets a ListView's height to the sum of its rows' measured heights plus dividers, so an enclosing
 * scroll view shows every row. Each row is built through the adapter and measured once.
 */
package com.velbevo.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 让嵌在 ScrollView 中的 ListView 显示出所有行
 */
public class YListViewManager {

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// 行自己给定的高度（如图片行的200dp）要算进去，measure(0, 0) 会把它丢掉
			ViewGroup.LayoutParams lp = item.getLayoutParams();
			item.measure(0, lp != null && lp.height > 0
					? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY) : 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// n rows have n - 1 dividers, so 3 rows of 100 px with 2 px dividers give 304.
		params.height = height + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
