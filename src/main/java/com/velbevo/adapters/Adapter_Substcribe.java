/*
 * Lists subscription entries, each row showing its name, a marker shown only while the entry is
 * flagged new, and a delete text. BaseHolderAdapter receives the row view from getView and the
 * holder from createViewHolder, and bindView fills the row from mDatas. A tap on the delete text
 * is passed to the listener set through setOnClickListener, together with the whole row view and
 * the bound position; without a listener the tap does nothing.
 */
package com.velbevo.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevo.R;
import com.velbevo.entities.Bean_substcribe_list;
import com.velbevo.inter.OnClickListener;
import com.velbevo.recyclerview.BaseHolderAdapter;

import java.util.List;

public class Adapter_Substcribe extends BaseHolderAdapter<Bean_substcribe_list.DataEntity> {
    /**
     * Optional; checked for null on each tap, so it can be set before or after rows are bound.
     */
    private OnClickListener mOnClickListener = null;
    public Adapter_Substcribe(List<Bean_substcribe_list.DataEntity> mDatas) {
        super(mDatas);
    }

    public void setOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }


    @Override
    public void bindView(RecyclerView.ViewHolder viewHolder, final int pos) {
        final SubscribeHolder holder = (SubscribeHolder) viewHolder;
        final Bean_substcribe_list.DataEntity entity = mDatas.get(pos);

        // Both branches are needed because a recycled row keeps the marker visibility from its
        // previous entry.
        if (entity.isIs_new()) {
            holder.hongdian.setVisibility(View.VISIBLE);
        } else {
            holder.hongdian.setVisibility(View.GONE);
        }

        holder.tv_sub_content.setText(entity.getName());

        // The position is captured when the row is bound, so the listener receives that index and
        // the full row view rather than the delete text itself.
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(holder.itemView, pos);
                }
            }
        });
    }

    @Override
    public View getView(ViewGroup viewGroup, int position) {
        // Inflated without a parent view, so the subscriber row's root layout params are not
        // applied.
        return mInflater.inflate(R.layout.subscriber_item, null);
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return new SubscribeHolder(view);
    }


    /**
     * 获取Holder
     */
    private class SubscribeHolder extends BaseViewHolder {
        private TextView tv_sub_content;
        private TextView tv_delete;
        private ImageView hongdian;

        /**
         * Looks up the marker, name and delete views once so each bind only sets their state.
         */
        public SubscribeHolder(View view) {
            super(view);

            hongdian = (ImageView) view.findViewById(R.id.hongdian);
            tv_sub_content = (TextView) view.findViewById(R.id.tv_sub_content);
            tv_delete = (TextView) view.findViewById(R.id.tv_delete);

        }
    }
}
