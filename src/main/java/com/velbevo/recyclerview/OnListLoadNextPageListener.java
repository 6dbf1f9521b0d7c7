/*
 * Callback asking for the next page of list data, given a view.
 */
package com.velbevo.recyclerview;

import android.view.View;

public interface OnListLoadNextPageListener {
    void onLoadNextPage(View view);
}
