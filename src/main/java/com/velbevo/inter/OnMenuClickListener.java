/*
 * Callback that receives the clicked view, its position and a Bean_Market list alongside.
 */
package com.velbevo.inter;

import android.view.View;

import com.velbevo.entities.Bean_Market;

import java.util.List;

/**
 * 侧边栏列表监听
 */
public interface OnMenuClickListener {
    public void onItemClick(View view, int position, List<Bean_Market> listNew);
}
