/*
 * Pages through a list of ready-made DragImageView views for viewing car source pictures. getCount
 * gives the list size, or 0 when the list is null or empty; instantiateItem adds the view at that
 * position to the container and returns it as the page key, and destroyItem removes it again. The
 * same view objects are re-added each time a page comes back, and getItemPosition makes the pager
 * drop and rebuild every page on a data change.
 */
package com.velbevo.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.velbevo.inter.OnClickListener;
import com.velbevo.utils.DragImageView;
import com.velbevo.utils.YActivity;

import java.util.List;

/*
* 查看车源详情图片适配器
* */
public class Adapter_ViewPagerImage extends PagerAdapter {
    private OnClickListener mOnClickListener = null;
    private List<DragImageView> ImageList;
    private YActivity mContext;
    private int window_width, window_height;

    public Adapter_ViewPagerImage(List<DragImageView> ImageList, YActivity mContext) {
        this.ImageList = ImageList;
        this.mContext = mContext;
    }

    public void setOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing instead of failing on
        // size().
        return ImageList != null && ImageList.size() > 0 ? ImageList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The list's own view is reused, so it must have no parent here; destroyItem removing it
        // on the way out keeps that true.
        container.addView(ImageList.get(position));
        // The listener is attached again each time the page is instantiated and is called directly
        // on tap, so setOnClickListener must run before pages are tapped.
        ImageList.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(ImageList.get(position), position);
            }
        });
        return ImageList.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as gone, so after notifyDataSetChanged the pager destroys
        // and re-instantiates all pages from the current list.
        return POSITION_NONE;
    }


}
