/*
 * Feeds a ListView of car brands, showing each brand's name and a letter header on the first row
 * of each letter group. getView reuses rows through MyHolder, then compares getSectionForPosition
 * with getPositionForSection to decide whether the current row starts its group. Brands sharing a
 * first letter must sit together in the list, since a header appears only at the first row with
 * that letter. getNotify swaps in a new list and context and redraws, and row taps go to the
 * listener from setOnClickListener.
 */
package com.velbevo.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velbevo.R;
import com.velbevo.entities.Bean_Brands;
import com.velbevo.inter.OnClickListener;

import java.util.List;

public class Adapter_All_Brands extends BaseAdapter {

    private List<Bean_Brands> list;
    private String json;
    private Context mContext;

    private OnClickListener mOnClickListener = null;


    public Adapter_All_Brands(Context mcontext, List<Bean_Brands> brands) {
        list = brands;
        this.mContext = mcontext;

    }

    public void setOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    /**
     * Replaces both the list and the context used to inflate new rows. notifyDataSetChanged then
     * makes the ListView rebind its visible rows against the new list.
     */
    public void getNotify(Context context, List<Bean_Brands> lists) {
        this.list = lists;
        mContext = context;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyHolder mMyHolder;
        if (convertView == null) {
            mMyHolder = new MyHolder();

            convertView = View.inflate(mContext, R.layout.item_all_car_brand, null);
            mMyHolder.tvLetter = (TextView) convertView.findViewById(R.id.first);
            mMyHolder.name = (TextView) convertView.findViewById(R.id.cai_name);
            convertView.setTag(mMyHolder);
        } else {
            mMyHolder = (MyHolder) convertView.getTag();
        }
        // A header shows only when this row is the first index with the same letter. For letters
        // A, A, B, positions 0 and 2 show headers and position 1 hides it.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            mMyHolder.tvLetter.setVisibility(View.VISIBLE);
            mMyHolder.tvLetter.setText(list.get(position).getFirst().toString());
        } else {
            mMyHolder.tvLetter.setVisibility(View.GONE);
        }

        mMyHolder.name.setText(list.get(position).getName().toString());

        //给view添加点击事件
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called directly, so setOnClickListener must run before rows can
                // be tapped.
                mOnClickListener.onClick(v, position);
            }
        });
        return convertView;


    }

    /**
     * The section is the character code of getFirst() upper-cased, as getPositionForSection
     * compares it: a lowercase "a" gives 'A' (65).
     */
    public int getSectionForPosition(int position) {

        // An empty getFirst() string makes charAt(0) throw, so every brand needs at least one
        // character there.
        return list.get(position).getFirst().toUpperCase().charAt(0);
    }

    public int getPositionForSection(int section) {
        // A linear scan from the top on each call, so every getView costs up to getCount()
        // comparisons. Returning -1 means no brand starts with that letter.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getFirst();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    class MyHolder {

        TextView tvLetter;
        TextView name;

    }




}
