/*
 * Lists cars from a Bean_Car_Info.DataBean list through a plain RecyclerView.Adapter.
 * onCreateViewHolder inflates item_fragment_public_car_list into a ViewHolderList for every view
 * type, and onBindViewHolder fills the image, make name, province, mileage and registration date,
 * and switches two status badges. The inflater comes from the application context taken in the
 * constructor. The list reference is kept as given, so the caller's later changes appear after
 * RecyclerView's notify calls. Row taps go, with the bound position, to the listener registered
 * through setOnClickListener.
 */
package com.velbevo.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevo.R;
import com.velbevo.bases.BaseApplication;
import com.velbevo.entities.Bean_Car_Info;
import com.velbevo.inter.OnClickListener;

import java.util.List;

import org.xutils.x;

public class Adapter_Agency_Car extends RecyclerView.Adapter {

    /**
     * Must be set before rows can be tapped, because the row click handler calls it directly.
     */
    private OnClickListener mOnClickListener = null;
    private List<Bean_Car_Info.DataBean> list;
    private LayoutInflater mInflater;

    public Adapter_Agency_Car(List<Bean_Car_Info.DataBean> arrayList) {
        this.list = arrayList;
        // Using the application context lets the adapter be built without an Activity reference.
        mInflater = LayoutInflater.from(BaseApplication.getContext());
    }

    public void setOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.item_fragment_public_car_list, null);
        return new ViewHolderList(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // onCreateViewHolder returns only ViewHolderList, so every bound row takes this branch.
        if (viewHolder instanceof ViewHolderList) {
            ViewHolderList holder = (ViewHolderList) viewHolder;
            // The position is stored as the item view's tag and read back by both status checks
            // below, so they look up the same entry as position.
            holder.itemView.setTag(position);
            x.image().bind(((ViewHolderList) viewHolder).carimg,
                    "http://www.autotrade.example/" + list.get(position).getImage().toString());
            // Status "7" shows the time-out badge, and any other status hides it. Each check sets
            // visibility in both branches, so a recycled row never keeps a badge from its previous
            // car.
            if (list.get((Integer) holder.itemView.getTag()).getStatus().equals("7")) {
                holder.item_public_car_img_time_out.setVisibility(View.VISIBLE);
            } else {
                holder.item_public_car_img_time_out.setVisibility(View.GONE);
            }
            // Status "6" controls the second badge. A status cannot equal both "6" and "7", so at
            // most one badge is visible.
            if (list.get((Integer) holder.itemView.getTag()).getStatus().equals("6")) {
                holder.item_public_car_img_time_show.setVisibility(View.VISIBLE);
            } else {
                holder.item_public_car_img_time_show.setVisibility(View.GONE);
            }
            ((ViewHolderList) viewHolder).cartrim.setText(list.get(position).getMake_name().toString());
            ((ViewHolderList) viewHolder).province.setText(list.get(position).getProvince().toString());

            // A distance of "-1" gets a fixed "cannot display" label. Any other value is shown
            // with a ten-thousand-kilometre unit, so "3.5" displays as 3.5 followed by that unit.
            if (list.get(position).getDistance().toString().equals("-1")) {
                ((ViewHolderList) viewHolder).distance.setText("无法显示");
            } else {
                ((ViewHolderList) viewHolder).distance.setText(list.get(position).getDistance().toString() + "万公里");
            }
            ((ViewHolderList) viewHolder).register_time.setText(list.get(position).getRegister_time().toString());
        }


        // Attached on every bind outside the type check, so it replaces the previous listener on
        // the recycled view and reports the position captured at bind time.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(v, position);
            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size() == 0 ? 0 : list.size();
    }

    /**
     * Holds the list-row views, resolved once when the holder is created from the
     * item_public_car_* ids.
     */
    class ViewHolderList extends RecyclerView.ViewHolder {

        ImageView carimg;
        TextView cartrim;
        TextView province;
        TextView register_time;
        TextView distance;
        ImageView item_public_car_img_time_show;
        ImageView item_public_car_img_time_out;


        public ViewHolderList(View itemView) {
            super(itemView);
            item_public_car_img_time_show = (ImageView) itemView.findViewById(R.id.item_public_car_img_time_show);
            item_public_car_img_time_out = (ImageView) itemView.findViewById(R.id.item_public_car_img_time_out);
            carimg = (ImageView) itemView.findViewById(R.id.item_public_car_img);
            cartrim = (TextView) itemView.findViewById(R.id.item_public_car_trim);
            province = (TextView) itemView.findViewById(R.id.item_public_car_province);
            register_time = (TextView) itemView.findViewById(R.id.item_public_car_time);
            distance = (TextView) itemView.findViewById(R.id.item_public_car_distance);
        }
    }

    /**
     * Resolves the item_public_car_grid_* ids of a grid-style row into its own fields.
     */
    class ViewHolderGrid extends RecyclerView.ViewHolder {

        ImageView grid_carimg;
        TextView grid_cartrim;
        TextView grid_province;
        TextView grid_register_time;
        TextView grid_distance;

        public ViewHolderGrid(View itemView) {
            super(itemView);

            grid_carimg = (ImageView) itemView.findViewById(R.id.item_public_car_grid_img);
            grid_cartrim = (TextView) itemView.findViewById(R.id.item_public_car_grid_trim);
            grid_province = (TextView) itemView.findViewById(R.id.item_public_car_grid_province);
            grid_register_time = (TextView) itemView.findViewById(R.id.item_public_grid_car_time);
            grid_distance = (TextView) itemView.findViewById(R.id.item_public_car_grid_distance);
        }
    }
}
