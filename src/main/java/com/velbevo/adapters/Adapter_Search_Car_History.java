/*
 * Shows each car search history entry as one line of text in a popup-style row. The three
 * overrides feed BaseHolderAdapter: getView inflates the row, createViewHolder wraps it in a
 * holder that finds its text view once, and bindView writes the entry from mDatas at that
 * position.
 */
package com.velbevo.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbevo.R;
import com.velbevo.entities.Bean_SearchCarHistory;
import com.velbevo.recyclerview.BaseHolderAdapter;

import java.util.List;

public class Adapter_Search_Car_History extends BaseHolderAdapter<Bean_SearchCarHistory> {
    public Adapter_Search_Car_History(List<Bean_SearchCarHistory> mDatas) {
        super(mDatas);
    }

    @Override
    public void bindView(RecyclerView.ViewHolder viewHolder, int pos) {

        HistoryHolder holder = (HistoryHolder) viewHolder;
        Bean_SearchCarHistory entity = mDatas.get(pos);
        // Concatenating with "" turns a null history into the text "null" and any non-string value
        // into its string form.
        holder.mTextView.setText(""+entity.getHistory());
    }

    @Override
    public View getView(ViewGroup viewGroup, int position) {
        // Inflated with no parent, so the row layout's own root params are not applied.
        return mInflater.inflate(R.layout.app_popup_item,null);
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return new HistoryHolder(view);
    }

    private class HistoryHolder extends BaseViewHolder {
        public TextView mTextView;

        public HistoryHolder(View view) {
            super(view);
            mTextView = (TextView) itemView.findViewById(R.id.popup_item);
        }
    }
}
