/*
 * Hands the header view to the list's adapter, which must be a HeaderAndFooterRecyclerViewAdapter
 * or the cast throws.
 */
package com.velbevo.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Header of a list wrapped in HeaderAndFooterRecyclerViewAdapter.
 */
public class RecyclerViewUtils {

    public static void setHeaderView(RecyclerView recyclerView, View view) {
        ((HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter()).setHeaderView(view);
    }
}
