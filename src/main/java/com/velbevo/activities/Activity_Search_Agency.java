/*
 * Searches agency records by keyword, company type and trading market, and shows them in a paged
 * RecyclerView with pull-to-refresh and load-more. Setup builds both filter popups and then fires
 * the first agency request and a trading-market request. A search click, a popup choice, a refresh
 * or a scroll to the end sets page and calls getData, which sends province_id, type, searchKey,
 * page and market_id. agencyCallback then replaces mList on page 1 or appends to it on later
 * pages, and sets the empty layout and footer. marketsCallback rebuilds markets in place for the
 * trading popup.
 */
package com.velbevo.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.velbevo.R;
import com.velbevo.adapters.Adapter_Agency;
import com.velbevo.bases.BaseActivity;
import com.velbevo.bases.BaseApplication;
import com.velbevo.entities.Bean_Agency;
import com.velbevo.entities.Bean_Market;
import com.velbevo.http.SimpleCallback;
import com.velbevo.inter.OnClickListener;
import com.velbevo.inter.OnItemClickListener;
import com.velbevo.inter.OnMenuClickListener;
import com.velbevo.inter.OnPopupDismissListener;
import com.velbevo.recyclerview.DividerItemDecoration;
import com.velbevo.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.velbevo.recyclerview.LoadingFooter;
import com.velbevo.recyclerview.RecyclerViewScrollListener;
import com.velbevo.recyclerview.RecyclerViewStateUtils;
import com.velbevo.utils.Contacts;
import com.velbevo.utils.GsonUtils;
import com.velbevo.utils.IntentUtils;
import com.velbevo.utils.JsonUtils;
import com.velbevo.utils.StringUtils;
import com.velbevo.utils.SystemUtils;
import com.velbevo.utils.TDevice;
import com.velbevo.utils.UIToast;
import com.velbevo.view.AppPopupWindow;
import com.velbevo.view.EmptyLayout;
import com.velbevo.view.XEditText;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * 二手车销售行管列表数据
 */

public class Activity_Search_Agency extends com.velbevo.bases.BaseActivity{
    /**
     * Created anew on each search click and used only to store the entered text in the search
     * history, never shown.
     */
    private Activity_Input_Search activity_input_search;
    private RelativeLayout activity_search_agency_car_back;//返回键

    /**
     * Sent with every agency request; nothing in this class changes it.
     */
    int province_id=1001;//省id

    /**
     * Stays "" (no company filter) until a company-type entry is picked, then holds that position
     * as text, so picking the first entry gives "0", not "".
     */
    String type="";//类型

    String name="";//传递name字段
    private TextView btn_search;//搜索
    private XEditText et_search;//搜索框

    private TextView tv_agencyNum;//共多少家
    private EmptyLayout mEmptyLay;//空的页面
    private FrameLayout mFramLayout;//mPopupWindow显示框
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLay;
    private List<Bean_Agency.DataEntity> mList;
    private RecyclerView.Adapter mAdapter;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;
    private ToggleButton tb_company_type,//公司类型
            tb_trading_market;//交易市场
    private AppPopupWindow mCompanyPopupWindow,//公司类型
            mTradingPopupWindow;//交易市场
    /**
     * Page number sent to AgencyReq, starting at 1. Search, a popup choice and refresh reset it to
     * 1, load-more adds one, and a failed load-more takes one back.
     */
    private int page=1;
    private List<Bean_Market> markets;

    /**
     * "" for the first market entry, "0" for the last, otherwise the chosen market's id.
     */
    private String market_id="";//交易市场id

    /**
     * Load-more does nothing while this is false. It is cleared when a later page returns a null
     * list, and set again by refresh or by any non-null list.
     */
    private boolean hasMore=true;//是否有更多
    /**
     * 判断是否为加载更多
     */
    private boolean isLoadMore=false;
    /**
     * Passed to OnItemClick so one listener class can tell which popup fired.
     */
    private final int  COMPANY_TYPE=0,TRADING_MARKEY=1;//公司类型、交易市场

    /**
     * Recomputed on each search click; true when the typed text equals a stored history entry,
     * which stops it being saved twice.
     */
    private boolean hasSameData=false;//是否有相同的数据
    //接收intent数据
    @Override
    protected void getIntents(Bundle b) {
        if(b!=null){
            // search_key is optional. Without it, or without a bundle, searchKey is "".
            searchKey= b.getString("search_key", "");
        }
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_search_agency);
    }

    @Override
    protected void findViewById() {
        activity_search_agency_car_back= (RelativeLayout) findViewById(R.id.activity_search_agency_car_back);
        activity_search_agency_car_back.setOnClickListener(this);
        btn_search= (TextView) findViewById(R.id.btn_search);
        et_search= (XEditText) findViewById(R.id.et_search);
        tv_agencyNum= (TextView) findViewById(R.id.tv_agencyNum);
        mEmptyLay= (EmptyLayout) findViewById(R.id.empty_layout);
        mFramLayout= (FrameLayout) findViewById(R.id.content);
        // The company popup lists Contacts.getSearch_agency_company_type(); OnItemClick turns its
        // positions into type.
        mCompanyPopupWindow=new AppPopupWindow(this, Contacts.getSearch_agency_company_type());
        // The list is created empty before the popup is built. marketsCallback later fills
        // this same instance and passes it to notifyAdapter.
        if(markets==null){
            markets=new LinkedList<>();
        }
        // The popup shares markets, so it starts empty until marketsCallback fills it.
        mTradingPopupWindow=new AppPopupWindow(this,markets);
        mRecyclerView= (RecyclerView) findViewById(R.id.recyclerView);
        mRefreshLay= (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        tb_company_type= (ToggleButton) findViewById(R.id.tb_company_type);
        tb_trading_market= (ToggleButton) findViewById(R.id.tb_trading_market);
    }

    @Override
    protected void initWidget() {
        // Shows the right-hand drawable only when there is starting text; rightListener removes it
        // again when clicked.
        if(!StringUtils.isEmpty(searchKey)){
            et_search.setDrawableSize(TDevice.dip2px(20), TDevice.dip2px(20), 2);
        }
        et_search.setDrawableRightListener(rightListener);
        et_search.setText(""+searchKey);
        et_search.addTextChangedListener(watcher);
        btn_search.setOnClickListener(this);
        mCompanyPopupWindow.setOnItemClickListener(new OnItemClick(COMPANY_TYPE));
        mTradingPopupWindow.setOnItemClickListener(new OnItemClick(TRADING_MARKEY));
        tb_company_type.setOnCheckedChangeListener(changeListener);
        tb_trading_market.setOnCheckedChangeListener(changeListener);

        //RecyclerView
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // Click handlers and agencyCallback work on mList directly and index it by the clicked
        // position, so it must keep the same order as the rows shown.
        mAdapter = new Adapter_Agency(mList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        // The scroll listener calls mListener.onLoadMore or noNetWork when the list reaches its
        // end.
        mRecyclerView.setOnScrollListener(new mListener());
        ((Adapter_Agency) mAdapter).setOnItemClickListener(onItemClickListener);//item点击事件
        ((Adapter_Agency) mAdapter).setOnClickListener(onClickListener);//直拨电话
        //刷新
        mRefreshLay.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRefreshLay.setOnRefreshListener(this);
        //获取数据
        if(TDevice.hasInternet()){
            // The codes passed to setErrorType in this class are 2 before a request, 1 without
            // network, 9 on a null list or failed result, and -1 once rows arrive.
            mEmptyLay.setErrorType(2);
            getData();
            // This request fills the trading market list through marketsCallback, not the
            // agency list.
            xUtilsParams.AgencyMarketsReq(marketsCallback);
        }else{
            mEmptyLay.setErrorType(1);
            UIToast.showToastshort(R.string.no_network);
        }
        //错误页面的刷新
        mEmptyLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TDevice.hasInternet()){
                    mEmptyLay.setErrorType(2);
                    getData();
                    xUtilsParams.AgencyMarketsReq(marketsCallback);
                }else{
                    mEmptyLay.setErrorType(1);
                    UIToast.showToastshort(R.string.no_network);
                }
            }
        });
    }
    /**
     * 输入框单击事件监听
     */
    private XEditText.DrawableRightListener rightListener = new XEditText.DrawableRightListener() {
        @Override
        public void onDrawableRightClick(View view) {
            // Clears the text and every compound drawable; watcher adds the drawable back once
            // text is typed again.
            et_search.setText("");
            et_search.setCompoundDrawables(null, null, null, null);
        }
    };
    /**
     * 输入框文字变动监听
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2,
                                  int arg3) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                      int arg3) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The drawable is only ever added here; deleting all text by typing leaves it in
            // place.
            if (!StringUtils.isEmpty(et_search.getText().toString()))
                et_search.setDrawableSize(TDevice.dip2px(20), TDevice.dip2px(20), 2);
        }
    };
    /**
     * Keyword sent with each request. It is taken from the edit box only on a search click,
     * trimmed, so typing alone changes nothing in the requests.
     */
    private String searchKey = "";//搜索字段

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.activity_search_agency_car_back:
                finish();
                break;
            case R.id.btn_search:
                activity_input_search=new Activity_Input_Search();
                //存储点击搜索时候输入的信息
                if(!StringUtils.isEmpty(et_search.getText().toString())){
                    hasSameData=false;
                    // Compares the untrimmed text against every history entry, while the request
                    // uses the trimmed text.
                    if(Contacts.histories.size()!=0){
                        for(int i=0;i<Contacts.histories.size();i++){
                            if(et_search.getText().toString().equals(Contacts.histories.get(i).getHistory())){
                                hasSameData=true;
                            }
                        }
                    }
                    if(hasSameData!=true){
                        activity_input_search.INTENT_FLAG=Contacts.SEARCH_AGENCY;
                        activity_input_search.saveData(et_search.getText().toString());
                    }
                }
                // A search resets page to 1 and also reloads the markets; hasMore is left as it
                // was.
                if(TDevice.hasInternet()){
                    searchKey=""+et_search.getText().toString().trim();
                    page=1;
                    mEmptyLay.setErrorType(2);
                    getData();
                    xUtilsParams.AgencyMarketsReq(marketsCallback);
                }else{
                    mEmptyLay.setErrorType(1);
                    UIToast.showToastshort(R.string.no_network);
                }
                break;
        }
    }
    /**
     * IitemClick
     */
    private class OnItemClick implements OnMenuClickListener {
        private int flag;
        public OnItemClick(int flag) {
            this.flag=flag;
        }
        @Override
        public void onItemClick(View v, int pos, List<Bean_Market> string) {
            // 公司 交易市场 选择
            switch (flag) {
                case COMPANY_TYPE:
                    // The position becomes the type as text, e.g. pos 3 gives "3"; pos 6 is the
                    // one exception and is sent as "5".
                    type=""+pos;
                    if(pos==6){
                        type="5";
                    }

                    // Position 0 puts the default label back on the toggle instead of the entry's
                    // name.
                    if(pos==0){
                        setToggleText(tb_company_type, "公司类型");
                    }else{
                        setToggleText(tb_company_type, string.get(pos).getName().toString());
                    }

                    break;
                case TRADING_MARKEY:
                    // markets has "不限" at index 0 and "无" at the end, both added by
                    // marketsCallback. With 3 server markets the list has 5 entries: pos 0 gives
                    // "", pos 4 gives "0", pos 1–3 give their ids.
                    if(pos==0){
                        market_id="";
                        setToggleText(tb_trading_market, string.get(pos).getName());
                    }else if(pos==markets.size()-1){
                        market_id="0";
                        setToggleText(tb_trading_market, string.get(pos).getName());
                    }else{
                        market_id=""+string.get(pos).getId();
                        setToggleText(tb_trading_market, string.get(pos).getName());
                    }
                    break;
            }

            // Both popups are dismissed whichever one fired. The list reloads from page 1, but the
            // markets are not reloaded.
            mCompanyPopupWindow.dismiss();
            mTradingPopupWindow.dismiss();
            page=1;
            getData();
            mEmptyLay.setErrorType(2);
        }
    }
    private class mListener extends RecyclerViewScrollListener {
        @Override
        public void onLoadMore() {
            // Load-more runs only with a list, with more pages expected and with no refresh in
            // progress.
            if(mList!=null){
                //加载更多的时候判断是否有更多数据
                if (hasMore) {
                    //下拉刷新时不加载更多
                    if(!mRefreshLay.isRefreshing()){
                        isLoadMore=true;
                        RecyclerViewStateUtils.setFooterViewState(Activity_Search_Agency.this, mRecyclerView, ITEM_COUNT, LoadingFooter.State.Loading, null);
                        // page is raised before getData so the request asks for the next page;
                        // onError takes it back on failure.
                        page++;
                        getData();
                    }
                }
            }
        }

        @Override
        public void noNetWork() {
            // Shows the network-error footer instead of asking for a page.
            RecyclerViewStateUtils.setFooterViewState(Activity_Search_Agency.this, mRecyclerView, ITEM_COUNT, LoadingFooter.State.NetWorkError, null);
            UIToast.showToastshort(R.string.no_network);
        }
    }
    //下拉刷新
    @Override
    public void onRefresh() {
        // Refresh re-enables load-more and starts again from page 1. Without network the spinner
        // is stopped at once and no request is sent.
        isLoadMore=true;
        hasMore=true;
        if(TDevice.hasInternet()){
            page =1;
            getData();
        }else{
            mRefreshLay.setRefreshing(false);
        }
    }
    /**
     * 根据条件获取数据
     */

    private void getData() {
        if(StringUtils.isEmpty(searchKey)){
            searchKey="";
        }
        // All filter state is read here at call time, so callers must set page, type, market_id
        // and searchKey before calling.
        xUtilsParams.AgencyReq(province_id,type,searchKey,page,market_id, agencyCallback);
    }


    private static final int ITEM_COUNT = 6;//RecyclerView每页加载的条目

    //directlyCall item点击事件
    private OnClickListener onClickListener=new OnClickListener() {
        @Override
        public void onClick(View v, int pos) {
            // The fixed phone number is the only number used; an empty one shows a toast instead
            // of dialling.
            if(StringUtils.isEmpty(mList.get(pos).getFixed_phone())){
                UIToast.showToastshort("没有电话号码");
            }else{
                SystemUtils.invokeSystemCallPhone(Activity_Search_Agency.this, mList.get(pos).getFixed_phone(), SystemUtils.DIRECT_DIAL);
            }
        }
    };
    //item单击事件
    private OnItemClickListener onItemClickListener=new OnItemClickListener() {
        @Override
        public void onItemClick(View v, int pos) {
            Bundle bundle=new Bundle();
            // The whole row object is passed as a Serializable extra under KEY_AGENCY_NAME.
            bundle.putSerializable(Contacts.KEY_AGENCY_NAME, mList.get(pos));
            IntentUtils.startToActivity(Activity_Search_Agency.this, Activity_AgencyDetail.class, bundle);
        }
    };
    //CloseToggleButton
    private OnPopupDismissListener onPopupDismissListener = new OnPopupDismissListener() {
        @Override
        public void onDissmissListener() {
            // Restores the screen alpha and unchecks both toggles; unchecking a checked one fires
            // changeListener, which closes its popup.
            SystemUtils.screenAlpha(mFramLayout, R.color.translation_background00);
            tb_company_type.setChecked(false);
            tb_trading_market.setChecked(false);
        }
    };
    //切换弹窗的显示
    private CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Both toggles share this listener and are told apart by view id.
            switch (buttonView.getId()) {
                case R.id.tb_company_type://公司类型
                    getButtonView(buttonView, Contacts.getSearch_agency_company_type(),mCompanyPopupWindow);
                    break;
                case R.id.tb_trading_market://交易市场
                    getButtonView(buttonView, markets,mTradingPopupWindow);
                    break;
            }

        }
    };
    //设置按钮的文字
    private void setToggleText(ToggleButton button, String text) {
        button.setTextOff(text);
        button.setTextOn(text);
    }
    //IbuttonView点击事件
    private void getButtonView(CompoundButton buttonView, List<Bean_Market> strings,AppPopupWindow appPopupWindow) {
        // A null list leaves the toggle without a popup. The dismiss listener is set again on
        // every toggle change.
        if (strings != null) {
            if (buttonView.isChecked()) {
                appPopupWindow.showPopupWindow(buttonView, mFramLayout);
            } else {
                appPopupWindow.closePopupWindow(this);
            }
            appPopupWindow.setOnPopupDissmissListener(onPopupDismissListener);
        }
    }
    private Callback.CacheCallback agencyCallback = new SimpleCallback() {
        @Override
        public void onSuccess(String result) {
            // Stops the refresh spinner on every reply, whether or not it reports success.
            mRefreshLay.setRefreshing(false);
            Bean_Agency agency = GsonUtils.GsonToBean(result, Bean_Agency.class);
            if (agency.isSuccess()) {
                tv_agencyNum.setText("共" + agency.getTotal() + "家");
                //获取数据
                List<Bean_Agency.DataEntity> list=agency.getData();
                //数据为空时
                if(list==null){
                    if(page==1){//第一次进入没有更多数据时
                        mEmptyLay.setErrorType(9);
                    }else{//page>1
                        hasMore=false;//是否有更多
                        RecyclerViewStateUtils.setFooterViewState(Activity_Search_Agency.this,mRecyclerView, ITEM_COUNT, LoadingFooter.State.TheEnd,null);
                    }
                }else{//有数据
                    mEmptyLay.setErrorType(-1);
                    hasMore=true;
                    RecyclerViewStateUtils.setFooterViewState(Activity_Search_Agency.this, mRecyclerView, ITEM_COUNT, LoadingFooter.State.Normal, null);
                    // Page 1 replaces the rows and scrolls to the top; later pages append.
                    if(page==1){//page==1时清空集合
                        mList.clear();
                        mRecyclerView.scrollToPosition(0);
                    }
                    mList.addAll(list);
                    // Only one divider decoration is kept: this load's replaces the one before.
                    if(mRecyclerView.getItemDecorationCount()>0){
                        mRecyclerView.removeItemDecorationAt(0);
                    }
                    // More than one row gets the divider_bg divider; a single row gets null_back
                    // instead.
                    if(mList.size()>1){//分割线
                        mRecyclerView.addItemDecoration(new DividerItemDecoration(BaseApplication.getContext(), R.drawable.divider_bg));
                    }else{
                        mRecyclerView.addItemDecoration(new DividerItemDecoration(BaseApplication.getContext(), R.drawable.null_back));
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }else{
                mEmptyLay.setErrorType(9);
                UIToast.showToastshort(""+agency.getMsg());
            }


        }
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            super.onError(ex, isOnCallback);
            mRefreshLay.setRefreshing(false);
            // isLoadMore is set by load-more and refresh, and nothing here clears it. Once either
            // has run, errors show in the footer rather than in the empty layout.
            if(isLoadMore){
                // A failed load-more gives its page back, so the next one asks for it again.
                if(page>1){
                    // E.g. page 3 fails and page becomes 2, so the next load-more asks for 3
                    // again. Page 1 is never lowered.
                    page--;
                }
                RecyclerViewStateUtils.setFooterViewState(Activity_Search_Agency.this, mRecyclerView, ITEM_COUNT, LoadingFooter.State.NetWorkError,null);
            }else{
                mEmptyLay.setErrorType(9);
            }
        }
    };
    //请求交易市场列表
    private Callback.CacheCallback marketsCallback= new SimpleCallback() {
        @Override
        public void onSuccess(String result) {
            //获取数据
            List<Bean_Market> market=JsonUtils.toListBean(result,Bean_Market.class);

            if (market != null){
                    markets.clear();
                markets.add(0,new Bean_Market("不限", "", "", "", "", "", "", "", ""));
                markets.addAll(market);
                markets.add(new Bean_Market("无","","","","","","","",""));
            }
            // Called even when parsing failed, so the popup then shows the unchanged list.
            mTradingPopupWindow.notifyAdapter(Activity_Search_Agency.this,markets);
        }
    };
}
