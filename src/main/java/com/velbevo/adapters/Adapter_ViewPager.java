/*
 * Pages through car images, one freshly created ImageView per page. getCount is the list size;
 * instantiateItem loads the picture from a fixed host plus the entry's path, adds the view to the
 * container and returns the view itself as the page key. That is why isViewFromObject compares
 * identity and destroyItem casts the key back to a view to remove it. A tap on a page reports the
 * view and its index to the listener.
 */
package com.velbevo.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velbevo.entities.Bean_Car_Info_Image;
import com.velbevo.inter.OnClickListener;

import java.util.List;

import org.xutils.x;

public class Adapter_ViewPager extends PagerAdapter {
    private OnClickListener mOnClickListener = null;
    private List<Bean_Car_Info_Image.DataBean> ImageList;
    private Context mContext;

    public Adapter_ViewPager(List<Bean_Car_Info_Image.DataBean> ImageList, Context mContext) {
        this.ImageList = ImageList;
        this.mContext = mContext;
    }

    /**
     * Pages call this listener directly when tapped, so it must be set before any page can be
     * tapped.
     */
    public void setOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    @Override
    public int getCount() {
        return ImageList.size();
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
    public Object instantiateItem(ViewGroup container, int position) {
        // Maps the pager position into the list range, and the next step lifts negative
        // remainders, e.g. with 5 images position 7 becomes 2 and position -1 becomes 4.
        int actualPosition = position % ImageList.size();
        if (actualPosition < 0) {
            actualPosition += ImageList.size();
        }

        final ImageView image = new ImageView(mContext);

        // 先从旧布局中移除该view
        if (image.getParent() != null) {
            ViewGroup parent = (ViewGroup) image.getParent();
            parent.removeView(image);
        }



        /*初始化Image图片部分*/
        x.image().bind(image,"http://www.carsite.example/"+ImageList.get(actualPosition).getPath().toString());
        /*添加View至容器中*/
        container.addView(image);

        // A final copy is needed because the anonymous listener cannot capture actualPosition,
        // which may be reassigned above.
        final int finalActualPosition = actualPosition;
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(image, finalActualPosition);
            }
        });
        return image;
    }
}
