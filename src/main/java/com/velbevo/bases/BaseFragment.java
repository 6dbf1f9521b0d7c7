/*
 * Gives tab fragments a fixed view setup run from onCreateView, and routes the clicks and
 * refreshes of views wired to the fragment into subclass hooks. onClick hands the view to
 * onClickEvent, and onRefresh does nothing unless overridden. Every subclass shares one
 * XUtilsParams instance through the static field.
 */
package com.velbevo.bases;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbevo.http.XUtilsParams;

/**
 * Base for the tab fragments. onCreateView calls, in order: loadViewLayout, findViewsById,
 * setListener, initData.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{
	public static XUtilsParams xUtilsParams = XUtilsParams.getInstance();

	protected abstract View loadViewLayout(LayoutInflater inflater, ViewGroup container);

	protected abstract void findViewsById(View view);

	protected abstract void setListener();

	protected abstract void onClickEvent(View v);

	// 初始化数据，子类按需覆盖
	protected void initData() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// findViewsById needs the inflated root, and setListener and initData run only after the
		// views are found, so this order must be kept.
		View root = loadViewLayout(inflater, container);
		findViewsById(root);
		setListener();
		initData();
		return root;
	}

	@Override
	public void onClick(View v) {
		onClickEvent(v);
	}

	@Override
	public void onRefresh() {
	}
}
