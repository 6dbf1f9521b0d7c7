/*
 * Shows a drop-down list of string options below an anchor view and records which one the user
 * picks. The public entry method stores the context, options, anchor and a tag, then
 * showPopupWindow builds a RecyclerView list. That list's adapter starts from an index kept in a
 * static Contacts field chosen by the tag. A tap reports the tag and position to the registered
 * PopuptWindowListener, closes the popup and writes the position back to that same Contacts field,
 * so the next popup with that tag opens on it. Any close clears Contacts.popupwindow_is_on and
 * calls setClickPopu, so a listener must be registered first.
 */
package com.velbevo.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.velbevo.R;
import com.velbevo.adapters.Adapter_Pull_Down;
import com.velbevo.inter.OnItemClickListener;
import com.velbevo.recyclerview.DividerItemDecoration;
import com.velbevo.utils.Contacts;
import com.velbevo.utils.TDevice;

/**
 * One instance can be shown more than once; each show inflates a new list and popup but keeps the
 * adapter built on the first show.
 */
public class PopupWindow_public {

	private ScrollView popup_scroll;
	public static PopupWindow_public popupwindow = null;
	private RecyclerView view_pull_down;
	private LinearLayoutManager layoutManager;
	private View view;
	/**
	 * Built on this instance's first show and reused afterwards, when getData reloads it with the
	 * new options, stored index and tag.
	 */
	private Adapter_Pull_Down adapter_pull_down;
	private Context mContext;
	/**
	 * Replaced by a new PopupWindow on every show; it is public so callers can reach the current
	 * one.
	 */
	public PopupWindow popupWindow;
	/**
	 * Picks which static Contacts index is read when the list opens and written when an item is
	 * picked; it must be non-null, since equals is called on it.
	 */
	private String tag;
	private String[] data;

	/**
	 * Despite its name this is an ordinary void method, not a constructor, so callers create the
	 * object and then call it; it stores its arguments before showPopupWindow reads them.
	 */
	public void PopupWindow_public(Context mContext, View view, String[] strs,
			String tag) {
		this.mContext = mContext;
		this.data = strs;
		this.view = view;
		this.tag = tag;
		showPopupWindow(view);
	}

	/**
	 * Stores the picked position in the Contacts field for the current tag, the same field
	 * showPopupWindow passed to the adapter, so both tables must map each tag alike; for example
	 * "mode" uses way_index and "way" uses type_index in both. "sort_car" and "sort_sub" are
	 * checked by separate ifs ahead of the else-if chain, and a tag matching none of them writes
	 * nothing.
	 */
	private void getIndex(int index) {
		if (tag.equals("sort_car")) {
			Contacts.sort_index_car = index;
		}if(tag.equals("sort_sub")){
			Contacts.sort_sub = index;
		}
		if (tag.equals("sort")) {
			Contacts.sort_index = index;
		} else if (tag.equals("price")) {
			Log.i("price", "走没走这");
			Contacts.price_index = index;
		} else if (tag.equals("price_car")) {
			Contacts.price_index_car = index;
		} else if (tag.equals("meleage")) {
			Contacts.mileage_index = index;
		} else if (tag.equals("meleage_car")) {
			Contacts.mileage_index_car = index;
		} else if (tag.equals("output")) {
			Contacts.output_index = index;
		} else if (tag.equals("output_car")) {
			Contacts.output_index_car = index;
		} else if (tag.equals("rank")) {
			Contacts.rank_index = index;
		} else if (tag.equals("rank_car")) {
			Contacts.rank_index_car = index;
		} else if (tag.equals("carage")) {
			Contacts.year_index = index;
		} else if (tag.equals("carage_car")) {
			Contacts.year_index_car = index;
		} else if (tag.equals("mode")) {
			Contacts.way_index = index;
		} else if (tag.equals("mode_car")) {
			Contacts.way_index_car = index;
		} else if (tag.equals("way")) {
			Contacts.type_index = index;
		} else if (tag.equals("way_car")) {
			Contacts.type_index_car = index;
		} else if (tag.equals("color")) {
			Contacts.color_index = index;
		} else if (tag.equals("color_car")) {
			Contacts.color_index_car = index;
		}
	}

	private void showPopupWindow(View view) {
		// 获取自定义布局文件的视图
		View pview = View.inflate(mContext, R.layout.view_pull_down, null);
		view_pull_down = (RecyclerView) pview.findViewById(R.id.view_pull_down);
		layoutManager = new LinearLayoutManager(mContext);
		view_pull_down.setLayoutManager(layoutManager);
		// Each tag passes its own stored index so the list opens on the earlier choice; an adapter
		// is only created when the tag matches one of these values.
		if (adapter_pull_down == null) {
			
			if(tag.equals("sort_sub")){
				adapter_pull_down = new Adapter_Pull_Down(mContext, data,
						Contacts.sort_sub);
			}
			if (tag.equals("sort_car")) {
				adapter_pull_down = new Adapter_Pull_Down(mContext, data,
						Contacts.sort_index_car);
			}
			if (tag.equals("sort")) {
				adapter_pull_down = new Adapter_Pull_Down(mContext, data,
						Contacts.sort_index);
			}
			
			if (tag.equals("price")) {
				adapter_pull_down = new Adapter_Pull_Down(mContext, data,
						Contacts.price_index);
			}
			if (tag.equals("price_car")) {
				adapter_pull_down = new Adapter_Pull_Down(mContext, data,
						Contacts.price_index_car);
			}
			
			if (tag.equals("meleage")) {
				adapter_pull_down = new Adapter_Pull_Down(mContext, data,
						Contacts.mileage_index);
			}
			if (tag.equals("meleage_car")) {
				adapter_pull_down = new Adapter_Pull_Down(mContext, data,
						Contacts.mileage_index_car);
			}
			
			if (tag.equals("output")) {
				adapter_pull_down = new Adapter_Pull_Down(mContext, data,
						Contacts.output_index);
			}
			if (tag.equals("output_car")) {
				adapter_pull_down = new Adapter_Pull_Down(mContext, data,
						Contacts.output_index_car);
			}
			
			if (tag.equals("rank")) {
				adapter_pull_down = new Adapter_Pull_Down(mContext, data,
						Contacts.rank_index);
			}
			if (tag.equals("rank_car")) {
				adapter_pull_down = new Adapter_Pull_Down(mContext, data,
						Contacts.rank_index_car);
			}
			
			
			if (tag.equals("carage")) {
				adapter_pull_down = new Adapter_Pull_Down(mContext, data,
						Contacts.year_index);
			}
			if (tag.equals("carage_car")) {
				adapter_pull_down = new Adapter_Pull_Down(mContext, data,
						Contacts.year_index_car);
			}
			
			if (tag.equals("mode")) {
				adapter_pull_down = new Adapter_Pull_Down(mContext, data,
						Contacts.way_index);
			}
			if (tag.equals("mode_car")) {
				adapter_pull_down = new Adapter_Pull_Down(mContext, data,
						Contacts.way_index_car);
			}
				
			if (tag.equals("way")) {
				adapter_pull_down = new Adapter_Pull_Down(mContext, data,
						Contacts.type_index);
			}
			if (tag.equals("way_car")) {
				adapter_pull_down = new Adapter_Pull_Down(mContext, data,
						Contacts.type_index_car);
			}
			
			if (tag.equals("color")) {
				adapter_pull_down = new Adapter_Pull_Down(mContext, data,
						Contacts.color_index);
			}
			if (tag.equals("color_car")) {
				adapter_pull_down = new Adapter_Pull_Down(mContext, data,
						Contacts.color_index_car);
			}

		} else {
			
			if(tag.equals("sort_sub")){
				adapter_pull_down.getData(mContext, data, Contacts.sort_sub,tag);
			}
			if (tag.equals("sort_car")) {
				adapter_pull_down.getData(mContext, data,
						Contacts.sort_index_car,tag);
			}
			if (tag.equals("sort")) {
				adapter_pull_down.getData(mContext, data, Contacts.sort_index,tag);
			}
			
			if (tag.equals("price")) {
				adapter_pull_down.getData(mContext, data, Contacts.price_index,tag);
			}
			if (tag.equals("price_car")) {
				adapter_pull_down.getData(mContext, data,
						Contacts.price_index_car,tag);
			}
			
			if (tag.equals("meleage")) {
				adapter_pull_down.getData(mContext, data,
						Contacts.mileage_index,tag);
			}
			if (tag.equals("meleage_car")) {
				adapter_pull_down.getData(mContext, data,
						Contacts.mileage_index_car,tag);
			}
			
			if (tag.equals("output")) {
				adapter_pull_down.getData(mContext, data, Contacts.output_index,tag);
			}
			if (tag.equals("output_car")) {
				adapter_pull_down.getData(mContext, data,
						Contacts.output_index_car,tag);
			}
			
			if (tag.equals("rank")) {
				adapter_pull_down.getData(mContext, data, Contacts.rank_index,tag);
			}
			if (tag.equals("rank_car")) {
				adapter_pull_down.getData(mContext, data,
						Contacts.rank_index_car,tag);
			}
			
			if (tag.equals("carage")) {
				adapter_pull_down.getData(mContext, data,
						Contacts.year_index,tag);
			}
			if (tag.equals("carage_car")) {
				adapter_pull_down.getData(mContext, data,
						Contacts.year_index_car,tag);
			}
			
			if (tag.equals("mode")) {
				adapter_pull_down.getData(mContext, data, Contacts.way_index,tag);
			}
			if (tag.equals("mode_car")) {
				adapter_pull_down.getData(mContext, data,
						Contacts.way_index_car,tag);
			}
				
			if (tag.equals("way")) {
				adapter_pull_down.getData(mContext, data, Contacts.type_index,tag);
			}
			if (tag.equals("way_car")) {
				adapter_pull_down.getData(mContext, data,
						Contacts.type_index_car,tag);
			}
			
			if (tag.equals("color")) {
				adapter_pull_down.getData(mContext, data, Contacts.color_index,tag);
			}
			if (tag.equals("color_car")) {
				adapter_pull_down.getData(mContext, data,
						Contacts.color_index_car,tag);
			}
		}
		view_pull_down.setAdapter(adapter_pull_down);
		// The divider decoration goes on the RecyclerView inflated for this show, so decorations
		// do not pile up across repeat shows.
		view_pull_down.addItemDecoration(new DividerItemDecoration(mContext,
				R.drawable.divider_bg));

		popupWindow = new PopupWindow(pview,
				ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Color lists fill the available height; other lists get one TDevice.dip2px(50.5f) per
		// item, so four options give four times that value.
		if (tag.equals("color")||tag.equals("color_car")) {
			
			popupWindow.setHeight(LayoutParams.MATCH_PARENT);
		}else{
			popupWindow.setHeight(adapter_pull_down.getItemCount()
					* TDevice.dip2px(50.5f));
		}
		// 设置可以获得焦点
		popupWindow.setFocusable(true);
		// An alpha-zero color, so the popup's own background is fully transparent and only the
		// inflated layout is visible.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popupWindow.setBackgroundDrawable(dw);
		// 设置弹窗的动画效果
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupWindow.setOutsideTouchable(false);
		// Anchors the popup just below the view passed in.
		popupWindow.showAsDropDown(view);
		// 添加pop窗口关闭事件
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				Contacts.popupwindow_is_on = false;
				// This name means the field declared below, not the interface, because Java
				// resolves a simple name to a variable before a type; the field must already be
				// set here.
				PopuptWindowListener.setClickPopu(tag);
			}
		});

		adapter_pull_down.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(View v, int pos) {
				// Order matters: the listener first hears the tag and position, then dismiss runs
				// onDismiss and setClickPopu, and only then does getIndex store the position, so
				// during both callbacks Contacts still holds the previous index.
				PopuptWindowListener.setConditionData(tag, pos);
				popupWindow.dismiss();
				getIndex(pos);
			}

		});
	}

	/**
	 * Callbacks for the owner: setConditionData receives the tag and position of each tap, and
	 * setClickPopu receives the tag whenever the popup closes.
	 */
	public interface PopuptWindowListener {
		public void setConditionData(String tag, int pos);

		public void setClickPopu(String tag);
	}

	/**
	 * Starts as null and is used without a check, so setOnClickListener must be called before the
	 * popup closes or an item is tapped.
	 */
	public PopuptWindowListener PopuptWindowListener = null;

	public void setOnClickListener(PopuptWindowListener mOnClickListener) {

		this.PopuptWindowListener = mOnClickListener;

	}
}
