/*
 * Shows the detail screen for one agency: it takes the agency record from the launching bundle,
 * fills a header with its fields and a horizontal staff list, and pages the agency's cars into the
 * main list below. The fields set in getIntents (agency_no, agency_phone and the rest) are read by
 * initWidget, the header and every request, so they must be filled first. The car list's paging
 * state (page, method, sort, hasMore, dataismor, isLoadMore) is shared by pull-to-refresh, scroll
 * loading, the sort popup and the retry tap. All of these call getData, and agencyCarCallback
 * appends results and sets the footer or header empty state.
 */
package com.velbevo.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.velbevo.R;
import com.velbevo.adapters.Adapter_AgencyUser;
import com.velbevo.adapters.Adapter_Agency_Car;
import com.velbevo.bases.BaseActivity;
import com.velbevo.bases.BaseApplication;
import com.velbevo.entities.Bean_Agency;
import com.velbevo.entities.Bean_AgencyUser;
import com.velbevo.entities.Bean_Car_Info;
import com.velbevo.entities.Bean_Market;
import com.velbevo.http.SimpleCallback;
import com.velbevo.inter.OnClickListener;
import com.velbevo.inter.OnMenuClickListener;
import com.velbevo.inter.OnPopupDismissListener;
import com.velbevo.inter.ViewPagerOnTouch;
import com.velbevo.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.velbevo.recyclerview.LoadingFooter;
import com.velbevo.recyclerview.RecyclerViewScrollListener;
import com.velbevo.recyclerview.RecyclerViewStateUtils;
import com.velbevo.recyclerview.RecyclerViewUtils;
import com.velbevo.utils.Contacts;
import com.velbevo.utils.GsonUtils;
import com.velbevo.utils.JsonUtils;
import com.velbevo.utils.StringUtils;
import com.velbevo.utils.SystemUtils;
import com.velbevo.utils.TDevice;
import com.velbevo.utils.UIToast;
import com.velbevo.view.AppPopupWindow;
import com.velbevo.view.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class Activity_AgencyDetail extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private RelativeLayout ivBack;
    private TextView tvCompanyName;
    private RecyclerView mRecyclerView;
    private RecyclerView mHeaderRecyclerView;
    private EmptyLayout mHeaderEmptyLay;
    private SwipeRefreshLayout mRefreshLay;
    private LayoutInflater mInflater;
    private View mHeaderView;
    private List<Bean_Car_Info.DataBean> mList;
    private Adapter_Agency_Car mAdapter;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;
    private TextView tv_carNumber, tv_address, tv_market, tv_fixed_phone, tv_car_number;
    private Button btn_consult;
    private ToggleButton tb_sortMethod;
    AppPopupWindow mPopup;
    /**
     * Starts false; pull-to-refresh and scroll loading set it true, and agencyCarCallback.onError
     * reads it to choose between the header empty state and the list footer.
     */
    private boolean isLoadMore = false;//默认没有上划下拉
    /**
     * Gates onLoadMore; it is cleared when a later page comes back with no data or fails, and
     * restored by refresh or by a non-null page.
     */
    private boolean hasMore = true;//默认还有更多数据
    private LinearLayout jianceshi;
    /**
     * True while the request in flight is a scroll-loaded page; refresh and a sort change reset
     * it, and the success callback uses it when the server reports failure.
     */
    private boolean dataismor = false;
    private List<Bean_AgencyUser> agencyUsers;
    private Adapter_AgencyUser userAdapter;
    private View view_full;
    private String agency_no = "";
    private String agency_name = "";
    public String agency_car = "";
    private String agency_address = "";
    private String agency_market = "";
    private String agency_phone = "";
    Bean_Agency.DataEntity dataEntity;
    /**
     * Always starts at 1; refresh and a sort change reset it to 1, and onLoadMore increments it
     * before each request.
     */
    private int page = 1;
    /**
     * Set together with sort from the chosen popup item; both stay empty strings until the user
     * picks one, and both are sent unchanged by getData.
     */
    private String method = "";
    private String sort = "";

    @Override
    protected void getIntents(Bundle bundle) {
        // The entity is dereferenced at once, so the bundle must carry it under this key or the
        // screen fails before any view exists.
        dataEntity = (Bean_Agency.DataEntity) bundle.getSerializable(Contacts.KEY_AGENCY_NAME);
        agency_car = dataEntity.getCarNumber();
        agency_address = dataEntity.getOperate_address();
        agency_market = dataEntity.getMarket();
        agency_phone = dataEntity.getFixed_phone();
        agency_no = dataEntity.getAgency_no();
        agency_name = dataEntity.getFull_name();

    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_agency_detail);
    }

    @Override
    protected void findViewById() {
        // The header is inflated with this application-context inflater in initWidget.
        mInflater = LayoutInflater.from(BaseApplication.getContext());
        ivBack = (RelativeLayout) findViewById(R.id.iv_back);
        tvCompanyName = (TextView) findViewById(R.id.tv_company_name);


        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRefreshLay = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);


    }

    @Override
    protected void initWidget() {
        mPopup = new AppPopupWindow(this, Contacts.getSort());
        mPopup.setOnItemClickListener(new OnItemClick());
        // An empty agency number shows a "not found" title instead of the name.
        tvCompanyName.setText(StringUtils.isEmpty(agency_no) ? "未找到该机构" : agency_name);
        ivBack.setOnClickListener(this);


        // Keeps an existing list, so the adapter built below wraps the same instance that refresh
        // and paging clear and fill.
        if (mList == null) {
            mList = new ArrayList<>();
        }


        // initHeaderView must run before initHeaderData, because the latter uses the empty layout
        // and staff list it looks up.
        mHeaderView = mInflater.inflate(R.layout.agency_detail_header_view, null);
        initHeaderView(mHeaderView);


        // The adapter holds mList itself, so clearing or appending to mList and then notifying is
        // how the display is updated.
        mAdapter = new Adapter_Agency_Car(mList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);

        // Besides wiring the header list, this also fires the staff request.
        initHeaderData();

        mAdapter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v, int pos) {
                Intent intent = new Intent(Activity_AgencyDetail.this, Activity_Car_Details.class);
                Bundle b = new Bundle();
                // Passes the tapped car's mobile URL to the car details screen under the key
                // "URL".
                b.putString("URL", mList.get(pos).getMobile_url().toString());
                intent.putExtras(b);
                startActivity(intent);
            }
        });

        RecyclerViewUtils.setHeaderView(mRecyclerView, mHeaderView);

        //设置属性
        mRefreshLay.setColorSchemeResources(R.color.color1, R.color.color2,
                R.color.color3, R.color.color4);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);

        // mListener reports reaching the list end through onLoadMore, or noNetWork when offline.
        mRecyclerView.setOnScrollListener(new mListener());

        mRefreshLay.setOnRefreshListener(this);


        // The first page is requested only with a connection; otherwise the header shows its
        // network-error state and no request is made.
        if (TDevice.hasInternet()) {
            mHeaderEmptyLay.setErrorType(2);//加载中
            getData();
        } else {
            mHeaderEmptyLay.setErrorType(1);//网络错误
            UIToast.showToastshort(R.string.no_network);

        }

    }

    @Override
    protected void widgetClick(View v) {
        // Back finishes the screen; the consult button asks for confirmation first, showing the
        // number as the message.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_consult:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("您确定拨打此电话么");
                builder.setMessage(agency_phone);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Dials agency_phone with SystemUtils.DIRECT_DIAL only after the positive
                        // button is pressed.
                        SystemUtils.invokeSystemCallPhone(Activity_AgencyDetail.this, agency_phone, SystemUtils.DIRECT_DIAL);
                    }
                });
                // The negative button does nothing further; the dialog closes on its own.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
                break;
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // A refresh restarts from page 1 and clears the list before the request, so old cars
        // vanish at once instead of being duplicated when page 1 is appended again.
        isLoadMore = true;
        hasMore = true;
        if (TDevice.hasInternet()) {
            page = 1;
            dataismor = false;
            mList.clear();
            mAdapter.notifyDataSetChanged();
            getData();
        } else {
            // Offline, the spinner is stopped here because no callback will arrive to stop it.
            mHeaderEmptyLay.setErrorType(3);
            mRefreshLay.setRefreshing(false);
            UIToast.showToastshort(R.string.no_network);
        }
    }

    /**
     * 上拉加载
     */
    private class mListener extends RecyclerViewScrollListener {

        @Override
        public void onLoadMore() {
            // Skipped while a refresh is running, since refresh sets page back to 1 and an extra
            // increment here would request the wrong page.
            if (mList != null && hasMore) {
                if (mRefreshLay.isRefreshing()) {
                    return;
                }
                isLoadMore = true;
                RecyclerViewStateUtils.setFooterViewState(Activity_AgencyDetail.this, mRecyclerView, 6, LoadingFooter.State.Loading, null);
                // Incremented before the request: after page 1 has loaded, the first scroll to the
                // end asks for page 2.
                page++;
                dataismor = true;
                getData();
            }
        }

        @Override
        public void noNetWork() {
            // Shows the network-error footer instead of requesting another page.
            RecyclerViewStateUtils.setFooterViewState(Activity_AgencyDetail.this, mRecyclerView, 6, LoadingFooter.State.NetWorkError, null);
            UIToast.showToastshort(R.string.no_network);
        }
    }


    private class OnItemClick implements OnMenuClickListener {
        @Override
        public void onItemClick(View v, int pos, List<Bean_Market> string) {
            // The chosen item's code becomes the sort value and its address the method value; its
            // name becomes the toggle's label.
            sort = string.get(pos).getCode();//设置SORT
            method = string.get(pos).getAddress();
            setToggleText(tb_sortMethod, ("" + string.get(pos).getName()));//设置头部TEXT
            mPopup.dismiss();//关闭POP
            // A new sort reloads from page 1, so the list is cleared and the scroll-page flag
            // reset before requesting.
            mList.clear();//清空数据
            mAdapter.notifyDataSetChanged();
            page = 1;
            dataismor = false;
            getData();//获取数据
            mHeaderEmptyLay.setErrorType(2);//加载中
        }
    }


    /**
     * Resolves every header view; the consult button's clicks go to widgetClick, and the toggle
     * opens or closes the sort popup through changeListener.
     */
    private void initHeaderView(View view) {
        view_full = view.findViewById(R.id.view_full);
        tv_carNumber = (TextView) view.findViewById(R.id.tv_carNumber);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        tv_market = (TextView) view.findViewById(R.id.tv_market);
        tv_fixed_phone = (TextView) view.findViewById(R.id.tv_fixed_phone);
        jianceshi = (LinearLayout) view.findViewById(R.id.jianceshi);


        tv_car_number = (TextView) view.findViewById(R.id.tv_car_number);
        btn_consult = (Button) view.findViewById(R.id.btn_consult);
        tb_sortMethod = (ToggleButton) view.findViewById(R.id.tb_sortMethod);
        btn_consult.setOnClickListener(this);
        tb_sortMethod.setOnCheckedChangeListener(changeListener);

        mHeaderEmptyLay = (EmptyLayout) view.findViewById(R.id.headerEmpty_layout);
        mHeaderRecyclerView = (RecyclerView) view.findViewById(R.id.headerRecyclerView);
    }

    private void initHeaderData() {
        // Tapping the header empty layout retries getData with the current page, method and sort.
        mHeaderEmptyLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TDevice.hasInternet()) {
                    mHeaderEmptyLay.setErrorType(2);
                    getData();
                } else {
                    mHeaderEmptyLay.setErrorType(1);
                    UIToast.showToastshort(R.string.no_network);
                }
            }
        });


        if (agencyUsers == null) {
            agencyUsers = new ArrayList<>();
        }

        userAdapter = new Adapter_AgencyUser(agencyUsers);
        mHeaderRecyclerView.setAdapter(userAdapter);

        // When the staff adapter fires this, a touch listener is installed that disables
        // swipe-to-refresh while a finger moves on the horizontal list and enables it again on
        // release or cancel, so a sideways drag is not taken as a pull-to-refresh.
        userAdapter.setViewPagerOnTouch(new ViewPagerOnTouch() {
            @Override
            public void viewPagerOntouch() {
                mHeaderRecyclerView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            // ACTION_UP has no break and falls through to ACTION_CANCEL, so both
                            // re-enable refreshing.
                            case MotionEvent.ACTION_UP:

                            case MotionEvent.ACTION_CANCEL:
                                mRefreshLay.setEnabled(true);
                                break;
                            case MotionEvent.ACTION_MOVE:
                                mRefreshLay.setEnabled(false);
                                break;
                        }
                        // Returning false leaves the event for the list itself to scroll.
                        return false;
                    }
                });
            }
        });

        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        manager1.setSmoothScrollbarEnabled(true);
        mHeaderRecyclerView.setLayoutManager(manager1);
        mHeaderRecyclerView.setHasFixedSize(true);

        tv_carNumber.setText("已认证车：" + agency_car + "辆");
        tv_address.setText("地址：" + agency_address);
        // Only the market has a fallback; the other fields are shown as they arrived.
        if (agency_market == null) {
            agency_market = "无";
        }
        tv_market.setText("所属交易市场：" + agency_market);
        tv_fixed_phone.setText("电话：" + agency_phone);

        // The staff request is sent once here; refresh and sort changes reload only the car list.
        getHeaderData();
    }

    /**
     * The list from Contacts.getSearch_agency_company_type() is only checked for null in
     * getButtonView; the popup shows the items it was built with in initWidget.
     */
    private CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
            getButtonView(buttonView, Contacts.getSearch_agency_company_type(), mPopup);
        }

    };

    /**
     * Unchecking the toggle here fires changeListener again, which takes the unchecked branch of
     * getButtonView and hides the shade.
     */
    private OnPopupDismissListener onPopupDismissListener = new OnPopupDismissListener() {
        @Override
        public void onDissmissListener() {
            tb_sortMethod.setChecked(false);
            view_full.setVisibility(View.GONE);
        }
    };

    /**
     * Both states get the same text, so the label does not switch when the toggle is checked or
     * unchecked.
     */
    private void setToggleText(ToggleButton button, String text) {
        button.setTextOff(text);
        button.setTextOn(text);
    }


    //筛选的pop窗口
    private void getButtonView(final CompoundButton buttonView, List<Bean_Market> strings, final AppPopupWindow appPopupWindow) {
        // Nothing happens when the list is null, including no listener registration.
        if (strings != null) {
            if (buttonView.isChecked()) {
                view_full.setVisibility(View.VISIBLE);//显示全屏阴影
                // Showing the popup is posted to run after the current handler pass, after the
                // shade has been made visible.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        appPopupWindow.showPopupWindow(buttonView, null);//显示下拉窗
                    }
                });

            } else {
                view_full.setVisibility(View.GONE);//隐藏全屏阴影
                appPopupWindow.closePopupWindow(this);//隐藏下拉窗
            }
            // The dismiss listener is set again on every toggle, so it stays attached to the popup
            // passed in.
            appPopupWindow.setOnPopupDissmissListener(onPopupDismissListener);
        }

    }


    //获取机构人员列表
    private void getHeaderData() {
        // Requests the staff of agency_no; agencyUserCallback fills the header list.
        xUtilsParams.AgencyUserReq(agency_no, agencyUserCallback);
    }


    //获取车辆列表
    private void getData() {
        // Sends the current page, method and sort; agencyCarCallback handles the result.
        xUtilsParams.getAgencyData(agency_no, page, method, sort, agencyCarCallback);

    }


    private Callback.CacheCallback agencyUserCallback = new SimpleCallback() {
        @Override
        public void onSuccess(String result) {


            // A non-empty result replaces the staff list; an empty one hides the jianceshi section
            // and leaves the list as it was.
            List<Bean_AgencyUser> users = JsonUtils.toListBean(result, Bean_AgencyUser.class);
            if (users.size() != 0) {
                agencyUsers.clear();
                agencyUsers.addAll(users);
                userAdapter.notifyDataSetChanged();
            } else {
                jianceshi.setVisibility(View.GONE);
                return;
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            super.onError(ex, isOnCallback);
        }
    };


    private Callback.CacheCallback agencyCarCallback = new SimpleCallback() {
        @Override
        public void onSuccess(String result) {
            // The spinner is stopped first so it ends on every success path, including a failure
            // reported by the server.
            mRefreshLay.setRefreshing(false);//设置刷新结束
            Bean_Car_Info info = GsonUtils.GsonToBean(result, Bean_Car_Info.class);
            if (info.isSuccess()) {
                List<Bean_Car_Info.DataBean> list = info.getData();
                // A null list means no data for this page: on page 1 the header shows empty state
                // 11; on a later page, for example page 3, hasMore is cleared and the end footer
                // shown, so onLoadMore stops requesting.
                if (list == null) {
                    //page==1暂无数据
                    if (page == 1) {
                        mHeaderEmptyLay.setErrorType(11);
                    } else {//page!=1没有更多了哦
                        hasMore = false;
                        RecyclerViewStateUtils.setFooterViewState(Activity_AgencyDetail.this, mRecyclerView, 6, LoadingFooter.State.TheEnd, null);
                    }
                } else {
                    // A non-null page hides the header state, restores the normal footer and
                    // appends to mList; page 1 also scrolls back to the top so a new sort starts
                    // at the first car.
                    mHeaderEmptyLay.setErrorType(-1);//加载成功后隐藏页面
                    hasMore = true;//如果有数据则为是
                    RecyclerViewStateUtils.setFooterViewState(Activity_AgencyDetail.this, mRecyclerView, 6, LoadingFooter.State.Normal, null);//最后：上拉后设置Item为可滑动
                    if (page == 1) {
                        mRecyclerView.scrollToPosition(0);
                    }
                    mList.addAll(list);

                    tv_car_number.setText(agency_car);
                    mAdapter.notifyDataSetChanged();
                    mRefreshLay.setRefreshing(false);//设置刷新结束

                }

            } else {
                // When the server reports failure, dataismor tells a scroll-loaded page, which
                // ends paging with the end footer, from a first page, which shows header empty
                // state 11.
                if (dataismor) {//上划加载
                    hasMore = false;
                    RecyclerViewStateUtils.setFooterViewState(Activity_AgencyDetail.this, mRecyclerView, 6, LoadingFooter.State.TheEnd, null);
                } else {//暂无数据
                    mHeaderEmptyLay.setErrorType(11);
                    dataismor = false;

                }
            }

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // On error the spinner is stopped; with isLoadMore still false, or on page 1, the
            // header shows state 11, while a failed later page ends paging as if no data remained.
            mRefreshLay.setRefreshing(false);//停止刷新
            if (!isLoadMore) {
                mHeaderEmptyLay.setErrorType(11);
            } else {
                //设置加载更多状态
                if (page == 1) {
                    mHeaderEmptyLay.setErrorType(11);
                } else {
                    hasMore = false;
                    RecyclerViewStateUtils.setFooterViewState(Activity_AgencyDetail.this, mRecyclerView, 6, LoadingFooter.State.TheEnd, null);
                }

            }
        }
    };


}
