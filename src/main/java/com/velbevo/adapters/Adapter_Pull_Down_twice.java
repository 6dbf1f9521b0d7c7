/*
 * Inflates each RecyclerView row from app_popup_item and writes the matching Bean_Market's name
 * into its popup_item text. The base adapter keeps the caller's list, so the caller changes that
 * list and notifies to change the rows.
 */
package com.velbevo.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbevo.R;
import com.velbevo.entities.Bean_Market;
import com.velbevo.recyclerview.BaseHolderAdapter;

import java.util.List;

/**
 * Rows of AppPopupWindow, one name each.
 */
public class Adapter_Pull_Down_twice extends BaseHolderAdapter<Bean_Market> {

    public Adapter_Pull_Down_twice(List<Bean_Market> mDatas) {
        super(mDatas);
    }

    @Override
    public void bindView(RecyclerView.ViewHolder viewHolder, int pos) {
        ((TextView) viewHolder.itemView.findViewById(R.id.popup_item)).setText(mDatas.get(pos).getName());
    }

    @Override
    public View getView(ViewGroup viewGroup, int viewType) {
        return mInflater.inflate(R.layout.app_popup_item, viewGroup, false);
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return new BaseViewHolder(view);
    }
}
