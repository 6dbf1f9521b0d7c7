package com.velbevo.recyclerview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velbevo.utils.TDevice;

/**
 * Footer of a paged list: nothing, the end, a loading line or a network error line.
 */
public class LoadingFooter extends LinearLayout {

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }

    private ProgressBar mProgressBar;
    private TextView mTextView;

    public LoadingFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mTextView = new TextView(context);
        mTextView.setPadding(TDevice.dip2px(8), TDevice.dip2px(12), 0, TDevice.dip2px(12));
        addView(mProgressBar);
        addView(mTextView);
        setState(State.Normal);
    }

    /**
     * Normal hides both children but keeps the text's line: a footer of no height is never "visible"
     * at the end of a scrolled list, and the next page would never be asked for.
     */
    public void setState(State state) {
        mProgressBar.setVisibility(state == State.Loading ? VISIBLE : GONE);
        mTextView.setVisibility(state == State.Normal ? INVISIBLE : VISIBLE);
        if (state == State.TheEnd) {
            mTextView.setText("没有更多");
        } else if (state == State.Loading) {
            mTextView.setText("正在加载...");
        } else if (state == State.NetWorkError) {
            mTextView.setText("网络不给力，点击重试");
        }
    }
}
