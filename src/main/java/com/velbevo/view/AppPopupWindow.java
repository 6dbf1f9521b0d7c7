/*
 * Shows a list of Bean_Market entries as a full-width drop-down popup under an anchor view. The
 * constructor inflates the layout, wires a RecyclerView to Adapter_Pull_Down_twice and sizes the
 * window from the item count. Row clicks pass through ItemClick to the registered
 * OnMenuClickListener, and dismissal is reported to OnPopupDismissListener. Both listeners are
 * read only when an event fires, so they can be set after construction.
 */
package com.velbevo.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velbevo.R;
import com.velbevo.adapters.Adapter_Pull_Down_twice;
import com.velbevo.entities.Bean_Market;
import com.velbevo.inter.OnItemClickListener;
import com.velbevo.inter.OnMenuClickListener;
import com.velbevo.inter.OnPopupDismissListener;
import com.velbevo.recyclerview.DividerItemDecoration;
import com.velbevo.utils.TDevice;

import java.util.LinkedList;
import java.util.List;

public class AppPopupWindow extends PopupWindow {
	private View conentView;
	private RecyclerView view_pull_down;
	private LinearLayoutManager layoutManager;
	private OnMenuClickListener onItemClickListener;
	private OnPopupDismissListener mPopupDismiss=null;
	private Adapter_Pull_Down_twice adapter_pull_down;
	public AppPopupWindow(Activity context,List<Bean_Market> data) {
		initPopupWindow(context,data);
	}
	public  void setOnItemClickListener(OnMenuClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	public  void setOnPopupDissmissListener(OnPopupDismissListener mPopupDismiss){
		this.mPopupDismiss=mPopupDismiss;

	}
	private  void initPopupWindow(Activity context,List<Bean_Market> data){
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.view_pull_down, null);
		view_pull_down = (RecyclerView) conentView.findViewById(R.id.view_pull_down);
		layoutManager=new LinearLayoutManager(context);
		view_pull_down.setLayoutManager(layoutManager);
		view_pull_down.addItemDecoration(new DividerItemDecoration(context,R.drawable.divider_bg));
		// A null list is swapped for an empty one so the adapter and ItemClick both hold a real
		// list.
		if(data==null){
			data=new LinkedList<Bean_Market>();
		}
		adapter_pull_down =new Adapter_Pull_Down_twice(data);
		view_pull_down.setAdapter(adapter_pull_down);
		adapter_pull_down.setOnItemClickListener(new ItemClick(data));
		int h = context.getWindowManager().getDefaultDisplay().getHeight();
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		setContentView(conentView);
		setWidth(w);
		// One row per item, 52dp each
		setHeight(adapter_pull_down.getItemCount()* TDevice.dip2px(52));
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		// A background drawable is set so outside touches and the back key can dismiss the popup;
		// the colour itself is fully transparent.
		ColorDrawable dw = new ColorDrawable(0x0000000);
		setBackgroundDrawable(dw);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Dismiss listener is optional, so it is checked here on each dismissal.
				if (mPopupDismiss != null) {
					mPopupDismiss.onDissmissListener();
				}
			}
		});
	}
	public void showPopupWindow(View parent,ViewGroup view){
		// Acts as a toggle: shows below parent when hidden, dismisses when shown; a null parent
		// leaves it hidden.
		if (!this.isShowing()) {
			if(parent!=null){
				showAsDropDown(parent);
			}

		} else {
			dismiss();
		}
	}
	public void closePopupWindow(Activity activity){
		dismiss();
	}
	private class ItemClick implements OnItemClickListener {
		List<Bean_Market> data;
		public ItemClick(List<Bean_Market> data) {
			this.data=data;
		}
		@Override
		public void onItemClick(View v, int pos) {
			if (null != onItemClickListener) {
				// The whole list is passed with the position so the caller can look up the clicked
				// item.
				onItemClickListener.onItemClick(v, pos,data);
			}
		}

	}
	public void notifyAdapter(Activity activity,List<Bean_Market> markets){
		// Rebuilds the content view, adapter and size from scratch; the listener fields are kept
		// and apply to the new adapter.
		initPopupWindow(activity,markets);
	}
}
