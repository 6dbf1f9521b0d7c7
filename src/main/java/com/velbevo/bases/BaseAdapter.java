/*
 * A generic list adapter that keeps its rows in mList and leaves building each row view to
 * getMyView in a subclass. The append and delete methods only change the list and do not refresh
 * the view, so callers must call update() afterwards to trigger notifyDataSetChanged.
 */
package com.velbevo.bases;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
	protected List<T> mList = new ArrayList<>();
    protected Context context;
    protected LayoutInflater inflater;
    
	public BaseAdapter(Context c) {
		this.context = c;
        inflater = LayoutInflater.from(context);
	}
	
	public List<T> getAdapterData(){
		return mList;
	}
	
	/**
	 * A null item is ignored entirely, so in that case clearOldData is not applied and the old
	 * rows stay.
	 */
	public void appendData(T t, boolean clearOldData){
		if (t != null) {
			if (clearOldData) {
				mList.clear();
			}
			mList.add(t);
		}
	}
	
	public void appendData(List<T> data, boolean clearOldData){
		if (data != null) {
			if (clearOldData) {
				mList.clear();
			}
			mList.addAll(data);
		}
	}
	
	public void appendDataTop(T t, boolean clearOldData){
		if (t != null) {
			if (clearOldData) {
				mList.clear();
			}
			mList.add(0, t);
		}
	}
	
	public void appendDataTop(List<T> data, boolean clearOldData){
		if (data != null) {
			if (clearOldData) {
				mList.clear();
			}
			// Inserting at index 0 keeps the batch's own order, for example [c] plus [a,b] gives
			// [a,b,c].
			mList.addAll(0,data);
		}
	}

	/**
	 * Removes only the first element equal to t.
	 */
	public void deleteData(T t) {
		if (t != null) {
			mList.remove(t);
		}
	}

	/**
	 * An out-of-range position is ignored rather than throwing.
	 */
	public void deleteData(int position){
		if (position >= 0 && position < mList.size()){
			mList.remove(position);
		}
	}
	
	/**
	 * removeAll drops every occurrence of each element in data, not just the first.
	 */
	public void delelteData(List<T> data) {
		if (data != null && data.size() != 0){
			mList.removeAll(data);
		}
	}
	
	public void update() {
		notifyDataSetChanged();
	}
	
	public void clear(){
		mList.clear();
	}
	
	@Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
    	// Returns null for an empty list or a position at or past the end.
    	if(mList != null && mList.size()>0 && position < mList.size()) {
    		return mList.get(position);
    	}
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids shift whenever items are inserted at the top or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getMyView(position, convertView, parent);
    }

    protected abstract View getMyView(int position, View convertView, ViewGroup parent);
	
}
