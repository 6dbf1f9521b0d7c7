/*
 * Binds car entries to a RecyclerView in one of two layouts picked by mode: 1 gives a grid cell
 * half the screen wide and 0 gives a full list row. getItemViewType returns mode, so rows built
 * for one layout are never rebound as the other, and getCarList swaps in a new list, mode and
 * context before asking for a full rebind. Each bind loads the picture from a fixed host plus the
 * entry's image path, shows one of two badges by status code, formats the distance, and passes
 * taps to the listener registered through onClick with the bound position.
 */
package com.velbevo.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevo.R;
import com.velbevo.entities.Bean_Car_Info;
import com.velbevo.inter.OnItemClickListener;
import com.velbevo.utils.UIToast;

import java.util.List;

import org.xutils.x;

public class Adapter_Frag_Public_Car extends RecyclerView.Adapter {
    /**
     * 0 selects the list layout and 1 the grid layout; it is also returned as the view type for
     * every position.
     */
    private int mode = 0;
    private Context context;
    private List<Bean_Car_Info.DataBean> list;
    /**
     * Stays null until onClick(...) is called; until then a tap shows a short toast instead of
     * reaching a listener.
     */
    private OnItemClickListener myItemClickListener;
    /**
     * Fetched again on each onCreateViewHolder call and used only to read the screen width for
     * grid cells.
     */
    private WindowManager wm; //获取定义屏幕宽度
    public LayoutInflater layoutInflater; //初始化布局管理器
    public Adapter_Frag_Public_Car(Context mContext, List<Bean_Car_Info.DataBean> arrayList, int mode) {
        this.context = mContext;
        this.list = arrayList;
        this.mode = mode;
        layoutInflater = LayoutInflater.from(context);
    }

    /*点击监听*/
    public void onClick(OnItemClickListener ItemClickListener) {
        // Only the latest listener is kept; rows already bound read this field when tapped, so
        // they pick up the new one without rebinding.
        this.myItemClickListener = ItemClickListener;
    }

    /*更新数据列表刷新显示*/
    public void getCarList(Context mcontext, List<Bean_Car_Info.DataBean> arrayList, int mode) {
        // Keeps the given list object itself, so later changes to that list show up after the next
        // rebind.
        this.list = arrayList;
        this.mode = mode;
        this.context = mcontext;
        // Because the view type equals mode, a changed mode makes the recycler build new holders
        // of the other layout instead of reusing the old ones.
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Half the display width in pixels makes two grid cells per row, e.g. a 1080 px wide
        // screen gives 540 px cells.
        int width = wm.getDefaultDisplay().getWidth(); //设置ITEM布局的宽度
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width / 2, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Only grid cells get the half-width params; list rows keep whatever size their inflated
        // layout yields, since they are inflated without a parent.
        if (mode == 1) {
            view = View.inflate(context, R.layout.item_fragment_public_car_grid, null);
            view.setLayoutParams(lp);
            holder = new ViewHolderGrid(view);
        } else if (mode == 0) {
            view = View.inflate(context, R.layout.item_fragment_public_car_list, null);
            holder = new ViewHolderList(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ViewHolderList) {
            final ViewHolderList holder = (ViewHolderList) viewHolder;
            // The position is stored as the tag and read back for the status checks below, so both
            // give the same index.
            holder.itemView.setTag(position);

            x.image().bind(holder.carimg, "http://www.carsite.example/" + list.get(position).getImage().toString());

            // Status "7" shows the time-out badge; the else branch is needed because a recycled
            // holder keeps the visibility from its last bind.
            if (list.get((int) holder.itemView.getTag()).getStatus().equals("7")) {
                holder.item_public_car_img_time_out.setVisibility(View.VISIBLE);
            } else {
                holder.item_public_car_img_time_out.setVisibility(View.GONE);
            }

            // Status "6" shows the second badge; with any other status both badges end up hidden.
            if (list.get((int) holder.itemView.getTag()).getStatus().equals("6")) {
                holder.item_public_car_img_time_show.setVisibility(View.VISIBLE);
            } else {
                holder.item_public_car_img_time_show.setVisibility(View.GONE);
            }

            holder.cartrim.setText(list.get(position).getMake_name().toString());
            holder.province.setText(list.get(position).getProvince().toString());

            /*距离不能为负数*/
            if (list.get(position).getDistance().toString().equals("-1")) {
                holder.distance.setText("无法显示");
            } else {
                holder.distance.setText(list.get(position).getDistance().toString() + "万公里");
            }

            holder.register_time.setText(list.get(position).getRegister_time().toString());
            // Replaces the holder's own empty click handler; the position is fixed at bind time,
            // so the listener gets the index this row was last bound with.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myItemClickListener != null) {
                        myItemClickListener.onItemClick(holder.itemView, position);
                    } else {
                        UIToast.showToastshort("itemclick == null");
                    }
                }
            });
        }

        // Grid binding mirrors the list branch, but taps are wired to the picture only, not to the
        // whole cell.
        if (viewHolder instanceof ViewHolderGrid) {
            final ViewHolderGrid grid_holder = (ViewHolderGrid) viewHolder;
            grid_holder.itemView.setTag(position);

            x.image().bind(grid_holder.grid_carimg, "http://www.carsite.example/" + list.get(position).getImage());

            if (list.get((int) grid_holder.itemView.getTag()).getStatus().equals("7")) {
                grid_holder.item_public_car_img_time_out.setVisibility(View.VISIBLE);
            } else {
                grid_holder.item_public_car_img_time_out.setVisibility(View.GONE);
            }

            if (list.get((int) grid_holder.itemView.getTag()).getStatus().equals("6")) {
                grid_holder.item_public_car_img_time_show.setVisibility(View.VISIBLE);
            } else {
                grid_holder.item_public_car_img_time_show.setVisibility(View.GONE);
            }


            grid_holder.grid_cartrim.setText(list.get(position).getMake_name().toString());
            grid_holder.grid_province.setText(list.get(position).getProvince().toString());

            /*距离不能为负数*/
            if (list.get(position).getDistance().toString().equals("-1")) {
                grid_holder.grid_distance.setText("无法显示");
            } else {
                grid_holder.grid_distance.setText(list.get(position).getDistance().toString() + "万公里");
            }
            grid_holder.grid_register_time.setText(list.get(position).getRegister_time().toString());
            // The listener receives the image view, not the cell, as its view argument.
            grid_holder.grid_carimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myItemClickListener != null) {
                        myItemClickListener.onItemClick(grid_holder.grid_carimg, position);
                    } else {
                        UIToast.showToastshort("itemclick == null");
                    }
                }
            });
        }
    }

    /*视图类型即模式，切换模式后不再复用另一种布局的holder*/
    @Override
    public int getItemViewType(int position) {
        return mode;
    }

    @Override
    public int getItemCount() {
        // Both branches return the list size, so an empty list simply shows no rows.
        if (list.size() == 0) {
            return 0;
        } else
            return list.size();
    }


    /*列表信息展示布局*/
    class ViewHolderList extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView carimg;
        TextView cartrim;
        TextView province;
        TextView register_time;
        TextView distance;
        ImageView item_public_car_img_time_out;
        ImageView item_public_car_img_time_show;

        public ViewHolderList(View itemView) {
            super(itemView);
            item_public_car_img_time_show = (ImageView) itemView.findViewById(R.id.item_public_car_img_time_show);
            item_public_car_img_time_out = (ImageView) itemView.findViewById(R.id.item_public_car_img_time_out);
            carimg = (ImageView) itemView.findViewById(R.id.item_public_car_img);
            cartrim = (TextView) itemView.findViewById(R.id.item_public_car_trim);
            province = (TextView) itemView.findViewById(R.id.item_public_car_province);
            register_time = (TextView) itemView.findViewById(R.id.item_public_car_time);
            distance = (TextView) itemView.findViewById(R.id.item_public_car_distance);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /*方格信息展示布局*/
    class ViewHolderGrid extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView grid_carimg;
        TextView grid_cartrim;
        TextView grid_province;
        TextView grid_register_time;
        TextView grid_distance;
        ImageView item_public_car_img_time_out;
        ImageView item_public_car_img_time_show;

        public ViewHolderGrid(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            item_public_car_img_time_show = (ImageView) itemView.findViewById(R.id.item_public_car_img_time_show);
            item_public_car_img_time_out = (ImageView) itemView.findViewById(R.id.item_public_car_img_time_out);
            grid_carimg = (ImageView) itemView.findViewById(R.id.item_public_car_grid_img);
            grid_cartrim = (TextView) itemView.findViewById(R.id.item_public_car_grid_trim);
            grid_province = (TextView) itemView.findViewById(R.id.item_public_car_grid_province);
            grid_register_time = (TextView) itemView.findViewById(R.id.item_public_grid_car_time);
            grid_distance = (TextView) itemView.findViewById(R.id.item_public_car_grid_distance);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
