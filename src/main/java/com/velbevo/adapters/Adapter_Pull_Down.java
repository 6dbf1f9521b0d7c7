/*
 * Turns a String array into drop-down rows for the RecyclerView base adapter and colours one row
 * by index. The constructor and getData both wrap the array with Arrays.asList, which gives a
 * fixed-size list backed by the array, so rows can be read but not added or removed. getData
 * replaces both the rows and the selection before notifying.
 */
package com.velbevo.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbevo.R;
import com.velbevo.recyclerview.BaseHolderAdapter;

import java.util.Arrays;

/**
 * Rows of a condition drop-down, one text each; the selected row is shown in the condition colour.
 */
public class Adapter_Pull_Down extends BaseHolderAdapter<String> {

    private int selected;

    public Adapter_Pull_Down(Context context, String[] data, int selected) {
        super(Arrays.asList(data));
        this.selected = selected;
    }

    /**
     * Shows new rows with the given row selected.
     */
    public void getData(Context context, String[] data, int selected, String tag) {
        mDatas = Arrays.asList(data);
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public void bindView(RecyclerView.ViewHolder viewHolder, int pos) {
        TextView textView = (TextView) viewHolder.itemView.findViewById(R.id.popup_item);
        textView.setText(mDatas.get(pos));
        // Equality with selected picks the colour, so a selected index outside the rows, such as
        // -1, leaves every row black.
        textView.setTextColor(textView.getResources().getColor(pos == selected ? R.color.condition_color : R.color.black));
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
