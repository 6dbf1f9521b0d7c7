/*
 * Shows a paged list of car entries fetched from the URL passed in the launch bundle, with
 * swipe-to-refresh, scroll-to-bottom paging and re-querying when a sort option is picked from a
 * popup. getData sends a GET built from the static sort and method values and the current page,
 * and the callback parses the JSON with Gson into Bean_Car_Info. It then replaces or extends the
 * single shared list and updates the empty layout and loading footer. The flags hasMore,
 * isLoadMore and dataismor decide which of those states an empty or failed page produces. url must
 * already be set when getData runs, since every request is built from it.
 */
package com.velbevo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.velbevo.R;
import com.velbevo.adapters.Adapter_Frag_Public_Car;
import com.velbevo.bases.BaseActivity;
import com.velbevo.entities.Bean_Car_Info;
import com.velbevo.inter.OnItemClickListener;
import com.velbevo.recyclerview.ExLayoutManager;
import com.velbevo.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.velbevo.recyclerview.LoadingFooter;
import com.velbevo.recyclerview.RecyclerViewScrollListener;
import com.velbevo.recyclerview.RecyclerViewStateUtils;
import com.velbevo.utils.Contacts;
import com.velbevo.utils.Screen_count;
import com.velbevo.utils.TDevice;
import com.velbevo.utils.UIToast;
import com.velbevo.view.EmptyLayout;
import com.velbevo.view.PopupWindow_public;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Activity_Substcribe_details extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
	private List<Bean_Car_Info.DataBean> list;
	private Adapter_Frag_Public_Car adapter_substrcibe_details;
	private SwipeRefreshLayout swipeRefreshLayout_substcribe_details;
	private RecyclerView recyclerview_substcribe_details;
	private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;
	/**
	 * Set true only by onLoadMore; onSuccess reads it to tell a failed later page, which ends
	 * paging, from a failed first load, which shows the no-data layout.
	 */
	private boolean dataismor=false;//是否为加载更多请求的标识
	/**
	 * Gates onLoadMore; cleared when a later page is empty or fails, and set again by onRefresh
	 * and by every page that returns data.
	 */
	private boolean hasMore=true;
	/**
	 * Set true by onRefresh and onLoadMore and never cleared here; when false, onError always
	 * shows the no-data layout.
	 */
	private boolean isLoadMore=false;
	/**
	 * 1-based page number sent as "p"; page 1 makes onSuccess replace the list instead of
	 * appending to it.
	 */
	private int page=1;
	private GridLayoutManager gridLayoutManager;
	private LinearLayoutManager ll;
	private ImageView mode_cut_btn;
	private Screen_count screen_count;
	private PopupWindow_public popupWindow_public;
	private RelativeLayout activity_sub_details_back;
	private EmptyLayout substcribe_car_empty_layout;
	private ToggleButton activity_sub_details_condition_sort_text;//排序按钮
	/**
	 * Public static, so the chosen sort and filter outlive this activity instance and go unchanged
	 * into every request.
	 */
	public static String sort="";//排序
	public static  String method="";//筛选
	private TextView substcribe_num;//查询到的结果数量
	private String url;


	@Override
	protected void getIntents(Bundle b) {
		// With no bundle, url stays null.
		if (b!=null){
			url=b.getString("URL");
		}
	}

	@Override
	protected void setContent() {
		setContentView(R.layout.activity_subscription_details);
	}
	@Override
	protected void findViewById() {
		screen_count=new Screen_count();
		popupWindow_public=new PopupWindow_public();
		popupWindow_public.setOnClickListener(listener);
		mode_cut_btn=(ImageView) findViewById(R.id.mode_cut_btn);
		mode_cut_btn.setOnClickListener(this);
		substcribe_num=(TextView) findViewById(R.id.substcribe_num);
		gridLayoutManager=new GridLayoutManager(this,2);
		ll=new LinearLayoutManager(this);
		ll.setOrientation(LinearLayoutManager.VERTICAL);
		activity_sub_details_back=(RelativeLayout) findViewById(R.id.activity_sub_details_back);
		activity_sub_details_back.setOnClickListener(this);
		//刷新
		swipeRefreshLayout_substcribe_details=(SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout_substcribe_details);
		swipeRefreshLayout_substcribe_details.setColorSchemeResources(R.color.color1,R.color.color2,R.color.color3,R.color.color4);
		swipeRefreshLayout_substcribe_details.setOnRefreshListener(this);
		// The same list object is handed to every adapter this activity creates and is cleared and
		// refilled in place, never replaced.
		if (list==null){
			list=new ArrayList<>();
		}
		//recyclerview初始化，给与适配器
		recyclerview_substcribe_details=(RecyclerView) findViewById(R.id.recyclerview_substcribe_details);
		recyclerview_substcribe_details.setLayoutManager(ll);
		// Mode 0 is always paired with the linear manager and 1 with the two-column grid; the item
		// click listener is attached only after a successful load or a mode switch.
		adapter_substrcibe_details=new Adapter_Frag_Public_Car(this,list,0);
		mHeaderAndFooterRecyclerViewAdapter=new HeaderAndFooterRecyclerViewAdapter(adapter_substrcibe_details);
		recyclerview_substcribe_details.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
		recyclerview_substcribe_details.setOnScrollListener(new mListener());
		ExLayoutManager.getInstance(recyclerview_substcribe_details).setLinearOrientation(LinearLayoutManager.VERTICAL);
		substcribe_car_empty_layout=(EmptyLayout) findViewById(R.id.substcribe_car_empty_layout);
		// Offline, no request is made at all, so the list stays empty until a refresh succeeds.
		if(TDevice.hasInternet()){
			substcribe_car_empty_layout.setErrorType(2);
			getData();
		}else {
			substcribe_car_empty_layout.setErrorType(1);
			UIToast.showToastshort(R.string.no_network);
		}
		activity_sub_details_condition_sort_text=(ToggleButton) findViewById(R.id.activity_sub_details_condition_sort_text);
		activity_sub_details_condition_sort_text.setOnCheckedChangeListener(changeListener);
	}

	@Override
	public void onRefresh() {
		// Resetting to page 1 makes onSuccess clear the list, and hasMore re-enables paging after
		// an earlier end.
		isLoadMore=true;
		hasMore=true;
		dataismor=false;//刷新不是加载更多
		if(TDevice.hasInternet()){
			page=1;
			getData();
		}else {
			substcribe_car_empty_layout.setErrorType(3);
			// No request is sent, so onFinished will not stop the spinner; it must be stopped
			// here.
			swipeRefreshLayout_substcribe_details.setRefreshing(false);
		}
	}
	@Override
	protected void initWidget() {

	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()){
			case R.id.activity_sub_details_back:
				//返回按钮，重置模式选择
				Contacts.substrcibe_mode_is_list=true;
				finish();
				break;
			case R.id.mode_cut_btn:
				// Example: in list mode a tap installs the 2-column grid, builds a mode-1 adapter
				// over the same list and sets the flag false; a second tap goes back. The row
				// layout is fixed when the adapter is built, so each switch needs a new adapter
				// and wrapper.
				if (Contacts.substrcibe_mode_is_list) {
					mode_cut_btn.setBackgroundResource(R.drawable.mode_switch_list);
					recyclerview_substcribe_details.setLayoutManager(gridLayoutManager);
					Contacts.substrcibe_mode_is_list = false;
					if (list != null) {
						adapter_substrcibe_details = new Adapter_Frag_Public_Car(this, list, 1);
						adapter_substrcibe_details.onClick(myItemClickListener);
						mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter_substrcibe_details);
						recyclerview_substcribe_details.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
					}
				} else {
					mode_cut_btn.setBackgroundResource(R.drawable.the_mode_switch);
					Contacts.substrcibe_mode_is_list = true;
					recyclerview_substcribe_details.setLayoutManager(ll);
					if (list != null) {
						adapter_substrcibe_details = new Adapter_Frag_Public_Car(this, list, 0);
						adapter_substrcibe_details.onClick(myItemClickListener);
						mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter_substrcibe_details);
						recyclerview_substcribe_details.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
					}
				}
			break;
		}
	}
	/**
	 * 请求当前页的数据
	 * */
	private void getData() {
		// Example: page 3 with no sort chosen sends sort and method empty and p=3.
		RequestParams params=new RequestParams(url);
		params.addParameter("sort",sort);
		params.addParameter("method",method);
		params.addParameter("p",""+page);
		x.http().get(params, callback);
	}

	/*
                 * 数据请求回调接口
                 */
	private Callback.CacheCallback callback=new Callback.CacheCallback<String>() {
		@Override
		public void onCancelled(Callback.CancelledException cex) {
		}
		@Override
		public boolean onCache(String result) {
			// Returning false does not accept any cached result, so results are handled in
			// onSuccess.
			return false;
		}
		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			swipeRefreshLayout_substcribe_details.setRefreshing(false);
			// A failed first page shows the no-data layout; a failed later page ends paging with
			// the TheEnd footer and leaves page incremented.
			if (isLoadMore){
				if (page==1){
					substcribe_car_empty_layout.setErrorType(10);//无数据
				}else {
					hasMore=false;
					RecyclerViewStateUtils.setFooterViewState(Activity_Substcribe_details.this, recyclerview_substcribe_details, 6, LoadingFooter.State.TheEnd,
							null);
				}
			}else{
				substcribe_car_empty_layout.setErrorType(10);//无数据
			}
		}

		@Override
		public void onFinished() {
			// Runs after both success and error, so the refresh spinner always stops once a
			// request ends.
			swipeRefreshLayout_substcribe_details.setRefreshing(false);
		}

		@Override
		public void onSuccess(String result) {
			Log.i("RESULT",result.toString());
			Gson gson=new Gson();
			Bean_Car_Info carInfo=gson.fromJson(result,Bean_Car_Info.class);
			if (carInfo.isSuccess()){
				// The total shown comes from the response, not from the list size.
				substcribe_num.setText("共"+carInfo.getTotal().toString()+"辆认证车");
				List<Bean_Car_Info.DataBean> mlist=carInfo.getData();
				// A null data array means no results: empty on page 1, end of paging on later
				// pages; the early return leaves dataismor unchanged.
				if (mlist==null) {
					if (page == 1) {
						substcribe_car_empty_layout.setErrorType(10);//无数据
					} else {
						hasMore = false;
						RecyclerViewStateUtils.setFooterViewState(Activity_Substcribe_details.this, recyclerview_substcribe_details, 6, LoadingFooter.State.TheEnd,
								null);
					}
					return;
				}
				substcribe_car_empty_layout.setErrorType(-1);//关闭提示
				//将footerview的状态修改为普通
				hasMore=true;
				// Every page that returns data puts the footer back to Normal so scrolling can
				// trigger the next page.
				RecyclerViewStateUtils.setFooterViewState(Activity_Substcribe_details.this, recyclerview_substcribe_details, 6, LoadingFooter.State.Normal,
						null);
				// Example: a refresh or new sort returns 10 items on page 1, which replace the
				// list; page 2 with 10 more makes 20.
				if (page==1) {
					//使用clear防止列表数据累加
					list.clear();
					//reyclerview滚动到顶部
					recyclerview_substcribe_details.scrollToPosition(0);
				}
				list.addAll(mlist);
				// The mode passed must match the current layout manager, and the listener is
				// re-attached because a mode switch may have replaced the adapter.
				if (Contacts.substrcibe_mode_is_list){
					adapter_substrcibe_details.getCarList(Activity_Substcribe_details.this,list,0);
				}else {
					adapter_substrcibe_details.getCarList(Activity_Substcribe_details.this,list,1);
				}
				adapter_substrcibe_details.onClick(myItemClickListener);
			}else {
				// A failed response during load-more ends paging and returns before dataismor is
				// reset.
				if(dataismor){//加载更多且请求失败时禁止再加载,并显示已到最底页
					hasMore = false;
					RecyclerViewStateUtils.setFooterViewState(Activity_Substcribe_details.this, recyclerview_substcribe_details, 6, LoadingFooter.State.TheEnd,
							null);
					return;
				}else {
					substcribe_car_empty_layout.setErrorType(10);//无数据
				}
			}
			dataismor=false;//初始化
		}
	};

	/*
     * 子控件点击接口
     */
	private OnItemClickListener myItemClickListener=new OnItemClickListener() {
		@Override
		public void onItemClick(View v, int pos) {
			Intent intent=new Intent(Activity_Substcribe_details.this,Activity_Car_Details.class);
			Bundle b=new Bundle();
			// pos indexes the shared list, and the detail URL goes under the same "URL" key this
			// activity reads in getIntents.
			b.putString("URL",list.get(pos).getMobile_url().toString());
			intent.putExtras(b);
			startActivity(intent);
		}
	};
	private class mListener extends RecyclerViewScrollListener {
		@Override
		public void onLoadMore() {
			// Paging is skipped while a refresh runs, so page 1 and a later page are not requested
			// together. Example: with page 1 shown, reaching the bottom sets the Loading footer
			// and requests p=2.
			if (list!=null&&hasMore&&!swipeRefreshLayout_substcribe_details.isRefreshing()) {
				isLoadMore=true;
				RecyclerViewStateUtils.setFooterViewState(Activity_Substcribe_details.this, recyclerview_substcribe_details, 6, LoadingFooter.State.Loading,
						null);
				page++;
				dataismor=true;
				getData();
			}
		}

		@Override
		public void noNetWork() {
			// Only the footer and a toast change; page is not advanced, so a later retry asks for
			// the same page.
			RecyclerViewStateUtils.setFooterViewState(Activity_Substcribe_details.this, recyclerview_substcribe_details, 6, LoadingFooter.State.NetWorkError,
					null);
			UIToast.showToastshort(R.string.no_network);
		}
	}

	/*
  *筛选接口
  */
	private PopupWindow_public.PopuptWindowListener listener=new PopupWindow_public.PopuptWindowListener() {
		@Override
		public void setConditionData(String tag, int pos) {
			// "sort_sub" is the tag this activity passes when opening the popup in changeListener.
			if (tag.equals("sort_sub")){
				// Position 0 restores the default label and clears both sort and method; other
				// positions show the chosen label from Contacts.fragment_public_car_sort and pass
				// it to screen_count.getSort.
				if (pos==0){
					activity_sub_details_condition_sort_text.setTextOff("默认排序");
					activity_sub_details_condition_sort_text.setTextOn("默认排序");
					activity_sub_details_condition_sort_text.setTextColor(getResources().getColor(R.color.black));
					activity_sub_details_condition_sort_text.setChecked(false);
					sort="";
					method="";
				}else {
					activity_sub_details_condition_sort_text.setTextOn(Contacts.fragment_public_car_sort[pos]);
					activity_sub_details_condition_sort_text.setTextOff(Contacts.fragment_public_car_sort[pos]);
					activity_sub_details_condition_sort_text.setTextColor(getResources().getColor(R.color.condition_color));
					activity_sub_details_condition_sort_text.setChecked(false);
					screen_count.getSort(Contacts.fragment_public_car_sort[pos].toString());
				}
				// Clearing the list and going back to page 1 makes the new order replace the old
				// results; dataismor false makes a failure show the no-data layout.
				list.clear();
				adapter_substrcibe_details.notifyDataSetChanged();
				page=1;
				dataismor=false;
				getData();
			}
		}

		@Override
		public void setClickPopu(String tag) {
			// Unchecks the sort toggle whenever the popup reports a click.
			activity_sub_details_condition_sort_text.setChecked(false);
		}
	};
	/**
	 * 排序按钮选中事件
	 */
	private CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			switch (buttonView.getId()) {
				case R.id.activity_sub_details_condition_sort_text:
					//判断popuwindow是否展开状态
					if (Contacts.popupwindow_is_on){
						activity_sub_details_condition_sort_text.setChecked(false);
						popupWindow_public.popupWindow.dismiss();
						Contacts.popupwindow_is_on=false;
						break;
					}
					// The popup opens only when the toggle becomes checked, and the static flag
					// records that it is open.
					if (activity_sub_details_condition_sort_text.isChecked()){
						activity_sub_details_condition_sort_text.setChecked(true);
						popupWindow_public.PopupWindow_public(Activity_Substcribe_details.this,activity_sub_details_condition_sort_text,Contacts.fragment_public_car_sort,"sort_sub");
						Contacts.popupwindow_is_on=true;
					}
			}
		}
	};
	/*
      *返回时重置列表模式
      */
	@Override
	public void onBackPressed() {
		// Resets list mode the same way as the back button in widgetClick.
		Contacts.substrcibe_mode_is_list=true;
		finish();
		super.onBackPressed();
	}


}
