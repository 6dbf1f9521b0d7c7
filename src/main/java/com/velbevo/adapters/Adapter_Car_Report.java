/*
 * Shows inspection report lines in a ListView: each row has an item name, its result text and a
 * remark icon picked from four drawables by the entry's remark code. getView reuses rows through
 * ViewHolder, and getData swaps in a new list and context before asking the list to redraw. Only
 * the remark icon is clickable, and its taps go with the row position to the listener from
 * setOnClickListener.
 */
package com.velbevo.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevo.R;
import com.velbevo.entities.Bean_Car_Report;
import com.velbevo.inter.OnClickListener;

import java.util.List;

public class Adapter_Car_Report extends BaseAdapter {

    private OnClickListener mOnClickListener = null;
    private List<Bean_Car_Report> mlist;
    private Context mContext;

    public Adapter_Car_Report(Context mcontext, List<Bean_Car_Report> mlist) {
        this.mContext = mcontext;
        this.mlist = mlist;


    }

    public void setOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }


    public void getData(Context mcontext, List<Bean_Car_Report> mlist) {
        this.mContext = mcontext;
        this.mlist = mlist;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mlist.size();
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
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();

            // Inflated with the context last passed to the constructor or to getData.
            convertView = View.inflate(mContext, R.layout.item_car_report, null);
            mViewHolder.Name = (TextView) convertView.findViewById(R.id.name);
            mViewHolder.result = (TextView) convertView.findViewById(R.id.result);
            mViewHolder.Remark = (ImageView) convertView.findViewById(R.id.remark_img);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }


        mViewHolder.Name.setText(mlist.get(position).getName().toString());
        mViewHolder.result.setText(mlist.get(position).getResult().toString());
        // Codes 1 to 4 pick no_report, good, bad and maked in turn. The checks are separate ifs,
        // but only one can match a given value. Any other code sets nothing, so the icon keeps the
        // background from the row this view showed before.
        if (mlist.get(position).getRemark() == 1) {
            mViewHolder.Remark.setBackgroundResource(R.drawable.no_report);
        } if (mlist.get(position).getRemark() == 2) {
            mViewHolder.Remark.setBackgroundResource(R.drawable.good);
        }
        if (mlist.get(position).getRemark() == 3) {
            mViewHolder.Remark.setBackgroundResource(R.drawable.bad);
        }
        if (mlist.get(position).getRemark() == 4) {
            mViewHolder.Remark.setBackgroundResource(R.drawable.maked);
        }
        // A new listener replaces the old one on each bind, so the captured position stays
        // current. It calls mOnClickListener directly, so that listener must be set first.
        mViewHolder.Remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(v, position);
            }
        });


        return convertView;
    }


    /**
     * Cached in the row's tag so that findViewById runs only when a row is first inflated.
     */
    class ViewHolder {

        public TextView Name;
        public TextView result;
        public ImageView Remark;


    }
}
