/*
 * Binds each agency record from the inherited mDatas list into a row inflated from agency_item,
 * showing name, verified car count, address, market and phone. BaseHolderAdapter drives the flow:
 * getView inflates the row, createViewHolder wraps it in an AgencyHolder that looks up the child
 * views once, and bindView writes one record into that holder. The consult button passes taps to
 * the listener set through setOnClickListener, along with the row view and its position.
 */
package com.velbevo.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velbevo.R;
import com.velbevo.entities.Bean_Agency;
import com.velbevo.inter.OnClickListener;
import com.velbevo.recyclerview.BaseHolderAdapter;

import java.util.List;

public class Adapter_Agency extends BaseHolderAdapter<Bean_Agency.DataEntity> {


    /**
     * Stays null until setOnClickListener is called. bindView checks for null, so consult taps
     * made before then are ignored.
     */
    private OnClickListener mOnClickListener = null;

    public Adapter_Agency(List<Bean_Agency.DataEntity> mDatas) {
        super(mDatas);
    }

    public void setOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    @Override
    public void bindView(RecyclerView.ViewHolder viewHolder, final int pos) {
        final AgencyHolder holder = (AgencyHolder) viewHolder;
        Bean_Agency.DataEntity entity = mDatas.get(pos);
        // Concatenating with an empty string makes a null name display as the text "null" instead
        // of passing null to setText.
        holder.tv_fullName.setText(entity.getFull_name() + "");
        holder.tv_carNumber.setText("已认证车：" + entity.getCarNumber() + "辆");
        holder.tv_address.setText("地址：" + entity.getOperate_address());

        // A null market gets an explicit "none" label, and any other value follows the label
        // prefix. Both branches overwrite the text left by a recycled row.
        if(entity.getMarket() == null){
            holder.tv_market.setText("所属交易市场：无");
        } else {
            holder.tv_market.setText("所属交易市场：" + entity.getMarket());

        }
        holder.tv_fixed_phone.setText("电话：" + entity.getFixed_phone());

        // A new listener is attached on each bind and replaces the one from the row this holder
        // showed before. pos is captured as final, so the callback reports the position at bind
        // time.
        holder.btn_consult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(holder.itemView, pos);
                }
            }
        });

    }

    @Override
    public View getView(ViewGroup viewGroup, int viewType) {
        // Inflated with a null parent, so the parent's layout params are not applied to the row
        // root.
        return mInflater.inflate(R.layout.agency_item, null);
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return new AgencyHolder(view);
    }

    private class AgencyHolder extends BaseHolderAdapter.BaseViewHolder {

        private TextView tv_fullName;

        private TextView tv_carNumber;

        private TextView tv_address;

        private TextView tv_market;

        private TextView tv_fixed_phone;

        private Button btn_consult;


        public AgencyHolder(View view) {
            super(view);
            tv_fullName = (TextView) view.findViewById(R.id.tv_fullName);
            tv_carNumber = (TextView) view.findViewById(R.id.tv_carNumber);
            tv_address = (TextView) view.findViewById(R.id.tv_address);
            tv_market = (TextView) view.findViewById(R.id.tv_market);
            tv_fixed_phone = (TextView) view.findViewById(R.id.tv_fixed_phone);
            btn_consult = (Button) view.findViewById(R.id.btn_consult);


        }
    }
}
