package com.velbevo.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Empty, loading and error state of a screen. It takes taps, so a click listener set on it can
 * retry.
 */
public class EmptyLayout extends LinearLayout {

    private ProgressBar mProgressBar;
    private TextView mTextView;

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setBackgroundColor(Color.WHITE);
        mProgressBar = new ProgressBar(context);
        mTextView = new TextView(context);
        mTextView.setText("加载中...");
        addView(mProgressBar);
        addView(mTextView);
    }

    /**
     * -1 hides the layout, 1 no network, 2 loading; the other codes are the no-data and failed-load
     * states of the screens that pass them.
     */
    public void setErrorType(int type) {
        setVisibility(type == -1 ? GONE : VISIBLE);
        mProgressBar.setVisibility(type == 2 ? VISIBLE : GONE);
        switch (type) {
            case 1:
                mTextView.setText("网络连接失败，点击重试");
                break;
            case 2:
                mTextView.setText("加载中...");
                break;
            case 3:
                mTextView.setText("暂无数据");
                break;
            case 7:
                mTextView.setText("机构加载失败，点击重试");
                break;
            case 8:
                mTextView.setText("暂无车辆，点击重试");
                break;
            case 9:
                mTextView.setText("暂无相关机构");
                break;
            case 10:
                mTextView.setText("暂无符合订阅条件的车辆");
                break;
            case 11:
                mTextView.setText("该机构暂无车辆");
                break;
            case 12:
                mTextView.setText("订阅加载失败，点击重试");
                break;
            case 13:
                mTextView.setText("暂无订阅");
                break;
            case 14:
                mTextView.setText("报告图片加载失败");
                break;
        }
    }
}
