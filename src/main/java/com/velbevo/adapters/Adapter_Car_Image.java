/*
 * Feeds a ListView with one image row per entry of the caller's list, and getCount reads that
 * list's size, so the list must not be null. getView reuses a recycled ImageView or builds a new
 * one. It then has xUtils load the fixed image host followed by the entry's path into the row. Row
 * taps go to the OnClickListener set by setOnClickListener, together with the row's position.
 */
package com.velbevo.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velbevo.entities.Bean_Car_Info_Image;
import com.velbevo.inter.OnClickListener;
import com.velbevo.utils.TDevice;

import java.util.List;

import org.xutils.x;

/**
 * ListView of the car's photos, one full-width image per row, loaded from the entry's path.
 */
public class Adapter_Car_Image extends BaseAdapter {

    private List<Bean_Car_Info_Image.DataBean> ImageList;
    private Context mContext;
    private OnClickListener mOnClickListener = null;

    public Adapter_Car_Image(List<Bean_Car_Info_Image.DataBean> ImageList, Context mContext) {
        this.ImageList = ImageList;
        this.mContext = mContext;
    }

    public void setOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    @Override
    public int getCount() {
        return ImageList.size();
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
        // The row is the ImageView itself, so a recycled convertView casts directly. Size and crop
        // are set only when the view is first built, because a reused view already carries them.
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(mContext);
            image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TDevice.dip2px(200)));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // The image is bound on every call, including for a reused view, so the row shows this
        // position's picture rather than the one it showed before.
        x.image().bind(image, "http://www.carsite.example/" + ImageList.get(position).getPath().toString());
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(v, position);
            }
        });
        return image;
    }
}
