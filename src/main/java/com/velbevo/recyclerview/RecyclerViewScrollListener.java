/*
 * Gates load-more on connectivity: loadMore runs the subclass's onLoadMore when there is internet
 * access, and its noNetWork otherwise.
 */
package com.velbevo.recyclerview;

import com.velbevo.utils.TDevice;

public abstract class RecyclerViewScrollListener extends RecyclerViewScrollListenerAbs{

	@Override
	public void loadMore() {
		if (TDevice.hasInternet())
			onLoadMore();
		else
			noNetWork();
	}

	public abstract void onLoadMore();
	public abstract void noNetWork();

}
