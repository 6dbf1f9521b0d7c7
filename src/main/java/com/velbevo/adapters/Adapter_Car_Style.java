/*
 * Shows one TextView row per style name in the list handed in, using a view holder. A new row
 * inflates the layout once and stores its TextView in a holder kept as the view's tag, and a
 * recycled row reads that holder back from the tag instead of searching the layout again. getList
 * swaps in another list and asks the ListView to redraw. Clicks report the row position to the
 * listener set through setOnClickListener.
 */
package com.velbevo.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velbevo.R;
import com.velbevo.entities.Bean_Car_Style;
import com.velbevo.inter.OnClickListener;

import java.util.List;

/**
 * ListView adapter listing car style names. Row clicks go to the OnClickListener set through
 * setOnClickListener.
 */
public class Adapter_Car_Style extends BaseAdapter {

    private List<Bean_Car_Style> list;
    private Context context;

    private OnClickListener mOnClickListener = null;

    public Adapter_Car_Style(Context context, List<Bean_Car_Style> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    /**
     * Replaces the list and redraws.
     */
    public void getList(List<Bean_Car_Style> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder mMyHolder;
        if (convertView == null) {
            mMyHolder = new MyViewHolder();
            convertView = View.inflate(context, R.layout.item_activity_car_system, null);
            mMyHolder.car_style = (TextView) convertView.findViewById(R.id.item_car_system_text);
            convertView.setTag(mMyHolder);
        } else {
            mMyHolder = (MyViewHolder) convertView.getTag();
        }
        mMyHolder.car_style.setText(list.get(position).getName());

        // The listener is set again on every bind, not only when the row is inflated, because a
        // recycled row must report its new position rather than the one it was built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(v, position);
            }
        });
        return convertView;
    }

    class MyViewHolder {

        TextView car_style;

    }
}
