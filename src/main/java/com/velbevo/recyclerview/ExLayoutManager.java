/*
 * Installs a linear, grid or staggered-grid layout manager on a RecyclerView through one shared
 * instance. getInstance lazily creates that instance, records the given view in a static weak
 * reference and returns the instance. The setter called next builds a fresh layout manager and
 * sets it on the recorded view. Orientations other than HORIZONTAL (0) or VERTICAL (1) show a
 * short toast and leave the view's current layout manager in place.
 */
package com.velbevo.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.velbevo.bases.BaseApplication;
import com.velbevo.utils.UIToast;

import java.lang.ref.WeakReference;
import java.util.Vector;

/**
 * recyclerview
 */
public class ExLayoutManager {
    /**
     * These codes equal the support library's HORIZONTAL 0 and VERTICAL 1 constants, so callers
     * may pass either set.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    private Vector properties = null;
    /**
     * The RecyclerView of the last getInstance call, held weakly so that a closed screen's view
     * and Activity are not kept.
     */
    private static WeakReference<RecyclerView> mRecycler;

    /**
     * Lazily created by syncInit; being public, any code can read or overwrite it directly.
     */
    public static ExLayoutManager mManager = null;

    private ExLayoutManager() {

    }

    public Vector getProperties() {
        return properties;
    }

    /**
     * Second null check under the class lock, so two threads that both see null in getInstance
     * still create only one instance.
     */
    private static synchronized void syncInit() {
        if (mManager == null) {
            mManager = new ExLayoutManager();
        }
    }

    /**
     * Every call binds its RecyclerView to the shared instance, so the setters called next
     * configure that list. Call this before any setter, since the setters use mRecycler.
     */
    public static ExLayoutManager getInstance(RecyclerView mRecyclerView) {
        if (mManager == null) {
            syncInit();
        }
        mRecycler = new WeakReference<>(mRecyclerView);
        return mManager;
    }

    /**
     * 更新参数
     */
    public void updateProperties() {
        ExLayoutManager exLayoutManager = new ExLayoutManager();
        this.properties = exLayoutManager.getProperties();
    }

    /**
     * 设置线性布局管理器
     * @param orientation
     */
    public void setLinearOrientation(int orientation) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BaseApplication.getContext());
        // Example: 1 gives a vertical list and 0 a horizontal one.
        if (orientation == VERTICAL) {
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        } else if (orientation == HORIZONTAL) {
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        } else {
            UIToast.showToastshort("recyclerview参数类型不正确");
            return;
        }
        // Requires the RecyclerView from the latest getInstance call to still be alive, since the
        // weak reference's get() yields null once it is collected.
        mRecycler.get().setLayoutManager(linearLayoutManager);//布局管理器
    }

    /**
     * 设置瀑布流布局管理器
     * @param spanCount
     * @param oriention
     */
    public void setStaggeredGridManager(int spanCount, int oriention) {
        StaggeredGridLayoutManager staggeredGridManager = new StaggeredGridLayoutManager(
                spanCount, oriention);
        if (oriention == VERTICAL) {
            staggeredGridManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        } else if (oriention == HORIZONTAL) {
            staggeredGridManager.setOrientation(StaggeredGridLayoutManager.HORIZONTAL);
        } else {
            UIToast.showToastshort("recyclerview参数类型不正确");
            return;
        }
        mRecycler.get().setLayoutManager(staggeredGridManager);
    }

    /**
     * 设置表格布局管理器
     * @param spanCount
     * @param oriention
     */
    public void setGridManager(int spanCount, int oriention) {
        // spanCount is columns for vertical and rows for horizontal; setGridManager(3, VERTICAL)
        // places three items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(BaseApplication.getContext(), spanCount);
        if (oriention == VERTICAL) {
            gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        } else if (oriention == HORIZONTAL) {
            gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        } else {
            UIToast.showToastshort("recyclerview参数类型不正确");
            return;
        }
        mRecycler.get().setLayoutManager(gridLayoutManager);
    }

}
