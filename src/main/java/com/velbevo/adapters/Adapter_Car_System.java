/*
 * Shows car series names in a ListView, one text row per Bean_Car_Systems entry. getList replaces
 * the list and triggers a redraw. getView reuses rows through MyViewHolder and passes row taps,
 * with their position, to the listener from setOnClickListener.
 */
package com.velbevo.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velbevo.R;
import com.velbevo.entities.Bean_Car_Systems;
import com.velbevo.inter.OnClickListener;

import java.util.ArrayList;

public class Adapter_Car_System extends BaseAdapter{

    private ArrayList<Bean_Car_Systems> list;
    private Context context;

    private OnClickListener mOnClickListener = null;


    public Adapter_Car_System(Context context, ArrayList<Bean_Car_Systems> list){
        this.context = context;
        this.list = list;

    }

    public void setOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    public void getList(ArrayList<Bean_Car_Systems> list){
        this.list = list;
        this.notifyDataSetChanged();
        // Logs the second entry's name only when there are at least two entries, so get(1) cannot
        // go out of range.
        if (list.size() > 1) {
            Log.i("ADAPTER", "到适配器否" + list.get(1).getName().toString());
        }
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
            convertView = View.inflate(context,R.layout.item_activity_car_system,null);

            mMyHolder.car_system = (TextView) convertView.findViewById(R.id.item_car_system_text);
            convertView.setTag(mMyHolder);
        }else{
            mMyHolder = (MyViewHolder) convertView.getTag();
        }
        // Logs the bound row's name on every getView call, including rebinds of recycled rows.
        Log.i("ADAPTER", "到适配器否" + list.get(position).getName().toString());

        mMyHolder.car_system.setText(list.get(position).getName().toString());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so setOnClickListener must run before any row is
                // tapped.
                mOnClickListener.onClick(v,position);
            }
        });
        return convertView;
    }

    /**
     * Stored as the row tag, so the text view is looked up only when the row is first inflated.
     */
    class MyViewHolder {

        TextView car_system;

    }
}
