/*
 * Reserves room below each item, and also to its right when the list uses a GridLayoutManager,
 * then paints the same drawable into that room. getItemOffsets and onDraw use the same mSize and
 * the same grid check, so the painted strips fall exactly into the gaps reserved.
 */
package com.velbevo.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the given drawable under each row; in a grid also right of each cell. The drawable's
 * height is the divider's thickness.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    private int mSize;

    public DividerItemDecoration(Context context, int drawableRes) {
        mDivider = ContextCompat.getDrawable(context, drawableRes);
        // Math.max turns a drawable with no intrinsic height, which reports -1, into a divider of
        // zero size instead of a negative offset.
        mSize = Math.max(0, mDivider.getIntrinsicHeight());
    }

    private boolean isGrid(RecyclerView parent) {
        return parent.getLayoutManager() instanceof GridLayoutManager;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, isGrid(parent) ? mSize : 0, mSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // In a grid the bottom strip is widened by mSize so it also fills the corner where it
            // meets the right-hand strip. For example, with mSize 2 and a cell from x 0 to 100,
            // the strip spans 0 to 102.
            mDivider.setBounds(child.getLeft(), child.getBottom(), child.getRight() + (isGrid(parent) ? mSize : 0),
                    child.getBottom() + mSize);
            mDivider.draw(c);
            if (isGrid(parent)) {
                mDivider.setBounds(child.getRight(), child.getTop(), child.getRight() + mSize, child.getBottom());
                mDivider.draw(c);
            }
        }
    }
}
