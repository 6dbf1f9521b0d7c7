/*
 * Shows a paged, filterable list of agencies fetched over HTTP, with swipe-to-refresh, load-more
 * on scroll and two toggle-button popups that pick a company type and a trading market. Every
 * agency request goes through getData, which sends the current province_id, type, name, page and
 * market_id; agencyCallback then writes the reply into mList, the list footer and the empty
 * layout. The refresh, scroll and filter paths share page, hasMore and isLoadMore: refresh and a
 * filter choice set page to 1 so the reply replaces the list, while load-more advances page so the
 * reply is appended. A separate markets request fills the trading-market popup. findViewsById must
 * run before setListener, because setListener uses the views, popups and markets list it creates.
 */
package com.velbevo.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.velbevo.R;
import com.velbevo.activities.Activity_AgencyDetail;
import com.velbevo.activities.Activity_Input_Search;
import com.velbevo.adapters.Adapter_Agency;
import com.velbevo.bases.BaseFragment;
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
import com.velbevo.utils.SystemUtils;
import com.velbevo.utils.TDevice;
import com.velbevo.utils.TLog;
import com.velbevo.utils.UIToast;
import com.velbevo.view.AppPopupWindow;
import com.velbevo.view.EmptyLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * 询价机构
 */
public class Fragment_QueryMechanism extends BaseFragment {

    /**
     * Page-level state view. It is set to code 2 before each full load, 1 when offline, 7 on a
     * failed or unsuccessful reply, 9 when the first page has no data, and -1 once rows arrive.
     */
    private EmptyLayout mEmptyLay;

    private RecyclerView mRecyclerView;
    private Adapter_Agency mAdapter;
    /**
     * Backing list shared with Adapter_Agency. A page-1 reply clears it and later pages append to
     * it. The item-click and call-dialog listeners index into it by position.
     */
    private List<Bean_Agency.DataEntity> mList;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;
    private FrameLayout mFramLayout;
    private SwipeRefreshLayout mRefreshLay;

    private ToggleButton tb_company_type;
    private ToggleButton tb_trading_market;
    private LinearLayout ll_agency_total;
    private TextView tv_agencyNum;
    private LinearLayout linear;
    private EditText et_search;

    private AppPopupWindow mCompanyPopupWindow, mTradingPopupWindow;
    /**
     * Shared with mTradingPopupWindow and refilled in place by marketsCallback, so the popup's
     * reference stays valid. After a successful load, index 0 is "不限" and the last entry is "无".
     */
    private List<Bean_Market> markets;

    private Activity_AgencyDetail activity_agencyDetail;


    /**
     * province_id and name are sent with every request, but this class never reassigns them.
     */
    int province_id = 0;
    /**
     * Company-type filter; it stays "" until a popup item is chosen.
     */
    String type = "";
    String name = "";
    /**
     * Page number, starting at 1.
     */
    private int page = 1;
    /**
     * "" means no market filter, "0" is sent for the trailing "无" entry, and any other value is a
     * market id.
     */
    private String market_id = "";

    /**
     * Gates onLoadMore. It is cleared only when a later page comes back with null data.
     */
    private boolean hasMore = true;
    private boolean isLoadMore = false;

    /**
     * These flags tell the two popups apart in OnItemClick and setToggleText.
     */
    private final int COMPANY_TYPE = 0;
    private final int TRADING_MARKEY = 1;

    private boolean isSelector = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_query_mechanism, container, false);
    }


    @Override
    protected void findViewsById(View view) {

        et_search = (EditText) view.findViewById(R.id.et_search);
        tv_agencyNum = (TextView) view.findViewById(R.id.tv_agencyNum);

        ll_agency_total = (LinearLayout) view.findViewById(R.id.ll_agency_total);
        mEmptyLay = (EmptyLayout) view.findViewById(R.id.empty_layout);

        mFramLayout = (FrameLayout) view.findViewById(R.id.content);
        // The trading popup is built on the still-empty markets list, which marketsCallback fills
        // later.
        mCompanyPopupWindow = new AppPopupWindow(getActivity(), Contacts.getSearch_agency_company_type());

        // The list is created only once, so markets loaded earlier survive if the view is rebuilt.
        if (markets == null) {
            markets = new LinkedList<>();
        }
        mTradingPopupWindow = new AppPopupWindow(getActivity(), markets);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRefreshLay = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);

        tb_company_type = (ToggleButton) view.findViewById(R.id.tb_company_type);
        tb_trading_market = (ToggleButton) view.findViewById(R.id.tb_trading_market);

    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.et_search:
                Bundle bundle = new Bundle();
                bundle.putInt(Contacts.INTENT_FLAG, Contacts.SEARCH_AGENCY);
                IntentUtils.startToActivity(getActivity(), Activity_Input_Search.class, bundle);
                break;

        }

    }

    @Override
    protected void setListener() {
        // The search field works as a button: clicking it opens Activity_Input_Search instead of
        // filtering here.
        et_search.setOnClickListener(this);

        mCompanyPopupWindow.setOnItemClickListener(new OnItemClick(COMPANY_TYPE));

        mTradingPopupWindow.setOnItemClickListener(new OnItemClick(TRADING_MARKEY));

        tb_company_type.setOnCheckedChangeListener(changeListener);
        tb_trading_market.setOnCheckedChangeListener(changeListener);

        // mList is created only once, so rows loaded earlier are kept if the view is rebuilt.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mAdapter = new Adapter_Agency(mList);
        // The adapter is wrapped so RecyclerViewStateUtils can attach the loading/end/error footer
        // below the rows.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mAdapter);

        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        mRecyclerView.setOnScrollListener(new mListener());

        mAdapter.setOnItemClickListener(onItemClickListener);
        mAdapter.setOnClickListener(onClickListener);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);

        mRefreshLay.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        mRefreshLay.setOnRefreshListener(this);



        // The first load requests the agency page and the market list together. When offline, it
        // shows state 1 and a toast and fetches nothing until the empty layout is tapped.
        if (TDevice.hasInternet()) {
            mEmptyLay.setErrorType(2);
            isSelector = false;
            getData();
            xUtilsParams.AgencyMarketsReq(marketsCallback);
        } else {
            mEmptyLay.setErrorType(1);
            UIToast.showToastshort(R.string.no_network);
        }


        // Tapping the empty layout retries both requests with the current filters and page.
        mEmptyLay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TDevice.hasInternet()) {
                    mEmptyLay.setErrorType(2);
                    getData();
                    xUtilsParams.AgencyMarketsReq(marketsCallback);
                } else {
                    mEmptyLay.setErrorType(1);
                    UIToast.showToastshort(R.string.no_network);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // isLoadMore is set to true so a failed refresh is reported in the footer instead of
        // covering existing rows. When offline, only the spinner is stopped and page keeps its
        // value.
        isLoadMore = true;
        hasMore = true;
        if (TDevice.hasInternet()) {
            page = 1;
            getData();
        } else {
            mRefreshLay.setRefreshing(false);
        }
    }


    private void toggleSelector() {
    }

    private void getData() {
        // Reads every filter field at call time, so callers must set page and filters before
        // calling it.
        xUtilsParams.AgencyReq(this.province_id, this.type, this.name, this.page, this.market_id, agencyCallback);
    }


    private Callback.CacheCallback agencyCallback = new SimpleCallback() {

        @Override
        public void onSuccess(String result) {
            // Every successful reply stops the spinner and clears isLoadMore, whatever it
            // contains.
            mRefreshLay.setRefreshing(false);
            isLoadMore = false;
            Bean_Agency agency = GsonUtils.GsonToBean(result, Bean_Agency.class);
            if (agency.isSuccess()) {
                ll_agency_total.setVisibility(View.VISIBLE);
                // Shows the server's total, e.g. a total of 12 is displayed as "共12家".
                tv_agencyNum.setText("共" + agency.getTotal() + "家");
                toggleSelector();

                activity_agencyDetail = new Activity_AgencyDetail();
                List<Bean_Agency.DataEntity> list = agency.getData();

                // Null data on page 1 means nothing matched, so empty state 9 is shown. On a later
                // page it means the end of the list: hasMore goes false, which stops further
                // load-more, and the footer shows TheEnd.
                if (list == null) {
                    if (page == 1) {
                        mEmptyLay.setErrorType(9);
                    } else {
                        hasMore = false;
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView,
                                6, LoadingFooter.State.TheEnd, null);
                    }

                } else {
                    mEmptyLay.setErrorType(-1);
                    hasMore = true;
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, 6, LoadingFooter.State.Normal, null);

                    // A page-1 reply replaces the rows and scrolls to the top, so a refresh or
                    // filter change leaves no stale rows. Later pages are appended.
                    if (page == 1) {
                        mList.clear();
                        mRecyclerView.scrollToPosition(0);
                    }
                    mList.addAll(list);

                    // 先移除上次加载加上的分割线，分割线不叠加
                    if (mRecyclerView.getItemDecorationCount() > 0) {
                        mRecyclerView.removeItemDecorationAt(0);
                    }
                    // With more than one row the divider drawable is used; a single row gets
                    // null_back instead.
                    if (mList.size() > 1) {
                        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.divider_bg));
                    } else {
                        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.null_back));
                    }

                    // A full notify covers both the replace and the append paths.
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                // When the server reports failure, mList is left untouched; state 7 is shown and
                // the server message is toasted.
                mEmptyLay.setErrorType(7);
                UIToast.showToastshort("" + agency.getMsg());
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            super.onError(ex, isOnCallback);
            mRefreshLay.setRefreshing(false);
            // isLoadMore decides where a failure shows. It goes to the footer when rows are
            // already on screen, and to the whole-page error layout on the first load or a filter
            // change. Every reply clears it, so only the refresh or load-more that set it counts.
            // A failed load-more takes page back, so the next scroll asks for the same page again.
            if (isLoadMore) {
                if (page > 1) {
                    page--;
                }
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView,
                        6, LoadingFooter.State.NetWorkError, null);
            } else {
                mEmptyLay.setErrorType(7);
            }
            isLoadMore = false;
        }

    };


    private Callback.CacheCallback marketsCallback = new SimpleCallback() {

        @Override
        public void onSuccess(String result) {
            TLog.log("交易市场" + result);
            List<Bean_Market> market = JsonUtils.toListBean(result, Bean_Market.class);
            // If parsing yields null, markets keeps its previous content, and the popup is still
            // refreshed with it.
            if (market != null) {

                markets.clear();
                markets.addAll(market);
                // The leading "不限" and trailing "无" are positions that OnItemClick maps to
                // market_id "" and "0".
                markets.add(0, new Bean_Market("不限", "", "", "", "", "", "", "", ""));
                markets.add(new Bean_Market("无", "", "", "", "", "", "", "", ""));
            }
            mTradingPopupWindow.notifyAdapter(getActivity(), markets);
        }

    };


    //      item点击事件
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View v, int pos) {
            Bundle bundle = new Bundle();
            // Passes the row at pos, as a Serializable under KEY_AGENCY_NAME, to the detail
            // screen.
            bundle.putSerializable(Contacts.KEY_AGENCY_NAME, mList.get(pos));
            IntentUtils.startToActivity(getActivity(), Activity_AgencyDetail.class, bundle);
        }
    };

    //拨打电话监听
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v, final int pos) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("您确定拨打此电话么");
            // The dialog shows the number first. The empty-number check runs on confirm, so a
            // blank number ends in a toast instead of a dial.
            builder.setMessage(mList.get(pos).getFixed_phone());
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (TextUtils.isEmpty(mList.get(pos).getFixed_phone())) {
                        UIToast.showToastshort("没有电话号码");
                    } else {
                        SystemUtils.invokeSystemCallPhone(getActivity(), mList.get(pos).getFixed_phone(), SystemUtils.DIRECT_DIAL);
                    }

                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            builder.create().show();
        }
    };

    private class mListener extends RecyclerViewScrollListener {
        @Override
        public void onLoadMore() {
            // Skipped while a refresh is spinning, so a page-1 reload and a next-page request
            // never run together, and skipped after the end has been reached.
            if (mList != null && hasMore && !mRefreshLay.isRefreshing()) {
                isLoadMore = true;
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, 6, LoadingFooter.State.Loading, null);
                // page is advanced before the request; onError steps it back if the request fails.
                page++;
                getData();
            }
        }

        @Override
        public void noNetWork() {
            // page is not touched on this path, so there is nothing to undo.
            RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView,
                    6, LoadingFooter.State.NetWorkError, null);
            UIToast.showToastshort(R.string.no_network);
        }

    }

    private CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


            // Each toggle drives its own popup: checking it opens the popup and unchecking it
            // closes it.
            switch (buttonView.getId()) {
                case R.id.tb_company_type:
                    getButtonView(buttonView, Contacts.getSearch_agency_company_type(), mCompanyPopupWindow);
                    break;
                case R.id.tb_trading_market:
                    getButtonView(buttonView, markets, mTradingPopupWindow);
                    break;
            }
        }
    };

    private OnPopupDismissListener onPopupDismissListener = new OnPopupDismissListener() {
        @Override
        public void onDissmissListener() {
            // On dismiss, mFramLayout is passed to screenAlpha with a resource color, and both
            // toggles are unchecked so their state follows the popup. Unchecking a checked toggle
            // fires changeListener again, which calls closePopupWindow.
            SystemUtils.screenAlpha(mFramLayout, R.color.translation_background00);
            tb_company_type.setChecked(false);
            tb_trading_market.setChecked(false);
        }
    };


    private class OnItemClick implements OnMenuClickListener {
        private int flag;

        public OnItemClick(int flag) {
            this.flag = flag;
        }

        @Override
        public void onItemClick(View v, int pos, List<Bean_Market> items) {
            switch (flag) {
                case COMPANY_TYPE:
                    // The position becomes the type string, and position 6 is mapped to "5". For
                    // example, pos 2 sends "2", while pos 5 and pos 6 both send "5".
                    type = "" + pos;
                    if (pos == 6) {
                        type = "5";
                    }
                    setToggleText(tb_company_type, items.get(pos).getName().toString(), flag);
                    break;
                case TRADING_MARKEY:
                    // pos 0 ("不限") clears the filter and the last entry ("无") sends "0"; any other
                    // entry sends its id. The last-entry check uses markets, the list this popup
                    // was built with.
                    if (pos == 0) {
                        market_id = "";
                        setToggleText(tb_trading_market, items.get(pos).getName(), flag);
                    } else if (pos == markets.size() - 1) {
                        market_id = "0";
                        setToggleText(tb_trading_market, items.get(pos).getName(), flag);
                    } else {
                        market_id = "" + items.get(pos).getId();
                        setToggleText(tb_trading_market, items.get(pos).getName(), flag);
                    }
                    break;
            }
            // Both popups are dismissed whichever one was used.
            mCompanyPopupWindow.dismiss();
            mTradingPopupWindow.dismiss();
            // A filter change restarts at page 1 and leaves isLoadMore false, so the reply
            // replaces the list and a failure shows on the empty layout.
            page = 1;
            isSelector = true;
            getData();
            mEmptyLay.setErrorType(2);
        }
    }

    private void setToggleText(ToggleButton button, String text, int flag) {
        // Choosing "不限" restores the category placeholder text. Both the on and off texts are set,
        // so the label does not change with the checked state.
        if ("不限".equals(text)) {
            if (flag == COMPANY_TYPE) {
                button.setTextOff("公司类型");
                button.setTextOn("公司类型");
            }

            if (flag == TRADING_MARKEY) {
                button.setTextOff("所属交易市场");
                button.setTextOn("所属交易市场");
            }
        } else {
            button.setTextOff(text);
            button.setTextOn(text);
        }

    }

    /**
     * Nothing happens when items is null. The dismiss listener is attached again on every toggle
     * change.
     */
    private void getButtonView(CompoundButton buttonView, List<Bean_Market> items, AppPopupWindow appPopupWindow) {
        if (items != null) {
            if (buttonView.isChecked()) {
                appPopupWindow.showPopupWindow(buttonView, mFramLayout);
            } else {
                appPopupWindow.closePopupWindow(getActivity());
            }
            appPopupWindow.setOnPopupDissmissListener(onPopupDismissListener);
        }
    }

}
