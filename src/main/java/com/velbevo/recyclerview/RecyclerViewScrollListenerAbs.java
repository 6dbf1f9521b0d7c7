/*
 * Reacts only when scrolling comes to rest under a LinearLayoutManager, grids included. A fully
 * shown first item calls the top hook, which does nothing by default. An at least partly shown
 * last item calls the bottom hook, which calls the subclass's loadMore. Both can fire for one rest
 * when every item fits.
 */
package com.velbevo.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls loadMore() when a linear or grid list comes to rest with its last item shown.
 */
public abstract class RecyclerViewScrollListenerAbs extends RecyclerView.OnScrollListener
        implements OnRecyclerViewScrollListener, OnRecyclerViewScrollLocationListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // GridLayoutManager is a LinearLayoutManager.
        if (newState != RecyclerView.SCROLL_STATE_IDLE
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (manager.findFirstCompletelyVisibleItemPosition() == 0) {
            onTopWhenScrollIdle(recyclerView);
        }
        // The count check keeps an empty list from loading, because there both 0 - 1 and the
        // no-position result are -1.
        if (manager.getItemCount() > 0 && manager.findLastVisibleItemPosition() == manager.getItemCount() - 1) {
            onBottomWhenScrollIdle(recyclerView);
        }
    }

    @Override
    public void onTopWhenScrollIdle(RecyclerView recyclerView) {
    }

    @Override
    public void onBottomWhenScrollIdle(RecyclerView recyclerView) {
        loadMore();
    }

    public abstract void loadMore();
}
