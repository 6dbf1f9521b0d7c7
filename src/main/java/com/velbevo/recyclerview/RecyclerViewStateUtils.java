package com.velbevo.recyclerview;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Sets the LoadingFooter of a list wrapped in HeaderAndFooterRecyclerViewAdapter.
 */
public class RecyclerViewStateUtils {

    /**
     * Adds the footer or updates it. While the list holds fewer than pageSize items it has no
     * footer. errorListener is set on the footer for NetWorkError.
     */
    public static void setFooterViewState(Activity instance, RecyclerView recyclerView, int pageSize,
                                          LoadingFooter.State state, View.OnClickListener errorListener) {
        if (instance == null || instance.isFinishing()) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter();
        if (adapter.getInnerAdapter().getItemCount() < pageSize) {
            if (adapter.getFooterView() != null) {
                adapter.setFooterView(null);
            }
            return;
        }
        LoadingFooter footerView = (LoadingFooter) adapter.getFooterView();
        if (footerView == null) {
            footerView = new LoadingFooter(instance);
            adapter.setFooterView(footerView);
        }
        footerView.setState(state);
        footerView.setOnClickListener(state == LoadingFooter.State.NetWorkError ? errorListener : null);
    }
}
