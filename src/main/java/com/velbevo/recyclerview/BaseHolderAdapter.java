/*
 * Splits RecyclerView row handling into three abstract steps: getView inflates a row,
 * createViewHolder wraps it, and bindView fills it for a position. The base adapter owns the item
 * count, which follows mDatas, and it dispatches clicks to an optional OnItemClickListener.
 */
package com.velbevo.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbevo.inter.OnItemClickListener;
import com.velbevo.inter.ViewPagerOnTouch;

import java.util.List;

/**
 * RecyclerView adapter over the caller's own list: refill that list in place and notify. For
 * each row it calls getView, then createViewHolder, then bindView.
 */
public abstract class BaseHolderAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener = null;

    public BaseHolderAdapter(List<T> mDatas) {
        this.mDatas = mDatas;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Calls the listener at once, so it can install its touch handling on the list.
     */
    public void setViewPagerOnTouch(ViewPagerOnTouch viewPagerOnTouch) {
        viewPagerOnTouch.viewPagerOntouch();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // mInflater is set only here, so subclasses may use it inside getView but not before the
        // first row is created.
        mInflater = LayoutInflater.from(viewGroup.getContext());
        return createViewHolder(getView(viewGroup, viewType));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        bindView(viewHolder, position);
        // A new listener is attached on each bind so that it carries the current position. Without
        // a listener set, a click does nothing.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // mDatas must not be null, since size() is read directly.
        return mDatas.size();
    }

    public abstract void bindView(RecyclerView.ViewHolder viewHolder, int pos);

    public abstract View getView(ViewGroup viewGroup, int viewType);

    public abstract BaseViewHolder createViewHolder(View view);

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
