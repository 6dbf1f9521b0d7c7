/*
 * Reports each scroll change as top, bottom or plain scroll. Once the changes stop, it reports
 * onStop a single time, using a delayed callback that every change pushes back.
 */
package com.velbevo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that reports reaching the top or the bottom, scrolling, and coming to rest.
 */
public class YScrollView extends ScrollView {

    private OnScrollListener onScrollListener;

    public interface OnScrollListener {
        void onTop();

        void onStop();

        void onScroll();

        void onBottom();
    }

    /**
     * Runs once no scroll change came for 100 ms.
     */
    private Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            onScrollListener.onStop();
        }
    };

    public YScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The scrolled content.
     */
    public View getView() {
        return getChildAt(0);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener == null) {
            return;
        }
        // Top takes precedence, so at offset 0 a view reports onTop even when its content fits
        // entirely.
        if (t == 0) {
            onScrollListener.onTop();
        } else if (getView() != null && t + getHeight() >= getView().getMeasuredHeight()) {
            onScrollListener.onBottom();
        } else {
            onScrollListener.onScroll();
        }
        // Removing before posting keeps one pending stop check: changes at 0, 50 and 120 ms give a
        // single onStop at 220 ms.
        removeCallbacks(stopCheck);
        postDelayed(stopCheck, 100);
    }
}
