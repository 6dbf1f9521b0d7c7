/*
 * Shows a paged list of cars with a bar of filter labels, a sort toggle, a screen popup and a
 * switch between list and grid layouts. Choices from the single-choice popup (PopupWindow_public),
 * the screen popup (PopupWindow_Screen) and the brand broadcast update the labels and the shared
 * Contacts.Screen map, and some of them reset the static query fields. Each of these changes then
 * restarts paging at page 1 through getCarData. getCarData sends those fields through
 * XUtilsParams, and its callback parses the JSON with Gson, fills list and sets the empty layout
 * and the loading footer. Filter state lives in static fields here and in Contacts, so the labels
 * are rebuilt from Contacts.Screen whenever the view is created again.
 */
package com.velbevo.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.velbevo.R;
import com.velbevo.activities.Activity_All_Car_Brands;
import com.velbevo.activities.Activity_Car_Detail;
import com.velbevo.adapters.Adapter_Frag_Public_Car;
import com.velbevo.bases.BaseFragment;
import com.velbevo.entities.Bean_Car_Info;
import com.velbevo.http.XUtilsParams;
import com.velbevo.inter.OnItemClickListener;
import com.velbevo.recyclerview.DividerItemDecoration;
import com.velbevo.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.velbevo.recyclerview.LoadingFooter;
import com.velbevo.recyclerview.RecyclerViewScrollListener;
import com.velbevo.recyclerview.RecyclerViewStateUtils;
import com.velbevo.utils.Contacts;
import com.velbevo.utils.Screen_count;
import com.velbevo.utils.TDevice;
import com.velbevo.utils.UIToast;
import com.velbevo.view.EmptyLayout;
import com.velbevo.view.PopupWindow_Screen;
import com.velbevo.view.PopupWindow_public;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * loadViewLayout sets up the popups and condition labels, findViewsById sets up the list and
 * starts the first load, and onStart registers the brand receiver and the screen popup's dismiss
 * handler. Paging state is held in page, hasMore, dataismor and isLoadMore. onRefresh, onLoadMore,
 * the filter callbacks and getCarData's callback all read and reset these fields.
 */
public class Fragment_Public_Car extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Most of these static query fields are sent by getCarData, and being static they are shared
     * by every instance and outlive this fragment. An empty string means the filter is not set,
     * and that is what each reset branch below writes back. The _l and _u fields come in pairs,
     * and each pair is cleared together.
     */
    public static String  province_id = "";
    public static String make_id = "";
    public static String model_id = "";
    public static String trim_id = "";
    /**
     * Search keyword written by searchData and sent with every request until the next search
     * changes it.
     */
    public static String k = "";
    public static String price_l ="";
    public static String disance_l = "";
    public static String year_l = "";
    public static String output_volume_l = "";
    public static String price_u ="";
    public static String distance_u = "";
    public static String year_u = "";
    public static String output_volume_u = "";
    /**
     * sort and method are cleared together when the sort popup is set back to its first entry.
     */
    public static String sort = "";
    public static String method= "";
    public static String agencyNo = "";
    public static String form = "";
    public static String transmission = "";
    public static String admission = "";
    public static String color = "";
    private View            rootview;
    private XUtilsParams    xUtilsParams;
    /**
     * One popup serves the eight condition labels and the sort toggle. Which array it lists, which
     * view it anchors to and which tag it reports back are passed each time it is opened, in
     * onClickEvent and onCheckedChanged.
     */
    public PopupWindow_public popupWindow_public;
    /**
     * Multi-filter popup. Its dismiss handler is set in onStart, and the screen toggle opens and
     * closes it in onCheckedChanged.
     */
    private PopupWindow_Screen mpopupWindow_screen;
    /**
     * Badge with the number of active filters. showNum hides it when Contacts.Screen is empty.
     */
    private RelativeLayout  relative_screen_num;
    private TextView screen_num;

    /**
     * Shows the total from the reply, or nothing when no filter is set. onError hides it and
     * onSuccess shows it again.
     */
    private TextView        frag_public_car_num;
    private EmptyLayout frag_public_car_empty_layout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView    car_recyclerview;
    /**
     * gridLayoutManager (two columns) is used in grid mode and ll (vertical) in list mode;
     * onClickEvent swaps between them.
     */
    private GridLayoutManager gridLayoutManager;
    private ImageView       mode_cut_btn;
    private LinearLayoutManager ll;
    private LinearLayoutManager linearLayoutManager;
    /**存储数据源的list**/
    private List<Bean_Car_Info.DataBean> list;
    private int             pos;
    /**
     * The adapter is given the same list object, and getCarData hands list to it again through
     * getCarList after each change. The wrapper around it is what car_recyclerview displays.
     */
    private Adapter_Frag_Public_Car adapter_frag_public_car;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;

    /**
     * Position of the last tapped car, set in onItemClick.
     */
    private int             index       = -1;
    /**
     * Page number sent with each request, starting at 1. Every new filter, search or refresh
     * resets it to 1, and onLoadMore increases it. On page 1 a successful reply with rows replaces
     * the list; on a higher page the rows are appended.
     */
    private int             page        = 1;
    //是否为上拉加载更多的请求
    private boolean         dataismor   = false;
    //是否继续加载
    private boolean hasMore=true;
    /**
     * Set to true by onRefresh and onLoadMore and never set back to false. Once either of them has
     * run, onError decides between the error layout and the end of the list by page alone.
     */
    private boolean isLoadMore=false;
    private ToggleButton fragment_public_car_condition_sort_text;
    private ToggleButton fragment_public_car_condition_screen_text;
    private LinearLayout fragment_public_car_condition_sort;
    private TextView frag_home_condition_brand;
    private TextView frag_home_condition_price;
    private TextView frag_home_condition_mileage;
    private TextView frag_home_condition_carage;
    private TextView frag_home_condition_output;
    private TextView frag_home_condition_rank;
    private TextView frag_home_condition_mode;
    private TextView frag_home_condition_way;
    private TextView frag_home_condition_color;
    /**
     * Receives the chosen labels from both popups through its get methods.
     */
    private Screen_count screen_count;
    private View v;
    WindowManager wm;
    private int condition_num;
    //品牌广播接收器是否已注册
    private boolean receiverRegistered = false;
    /**
     * Inflates the layout and prepares the condition bar. popupWindow_public must exist before
     * getConditionText, because that method registers the popup's listener on it. screen_count is
     * only used from listeners that run after a choice is made, so creating it afterwards is
     * enough.
     */
    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        rootview = inflater.inflate(R.layout.fragment_public_car, container, false);
        xUtilsParams    = XUtilsParams.getInstance();
        //用于显示和消失排序的popupwindow
        popupWindow_public = new PopupWindow_public();
        mpopupWindow_screen = PopupWindow_Screen.getInstance();
        getConditionText(rootview);
        screen_count = new Screen_count();
        return rootview;
    }

    /**
     * Runs on every start, so the screen popup's dismiss handler is set again each time, while the
     * receiver is registered only once.
     */
    @Override
    public void onStart() {
        super.onStart();
        //选择品牌后刷新的广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("BRAND_THE");
        // Paired with unregisterReceiver in onDestroy, so it is registered on the first start
        // only; it stays registered while stopped to hear the brand chosen on another screen.
        if (!receiverRegistered) {
            getActivity().registerReceiver(receiver, filter);
            receiverRegistered = true;
        }

        // dismiss receives the eight chosen labels and clear only unchecks the toggle. Unchecking
        // the screen toggle runs onCheckedChanged, which closes the popup through its flag and
        // clears Contacts.popupwindow_sort_on.
        mpopupWindow_screen.myDismiss(new PopupWindow_Screen.ScreenDismiss() {
            @Override
            public void dismiss(String price, String Mileage, String carage, String output, String rank, String way, String type, String colors) {
                fragment_public_car_condition_screen_text.setChecked(false);
                // For each filter, the value 不限 resets it: the query fields go back to empty, the
                // Contacts.Screen key is removed, the matching index in Contacts is set to 0 and
                // the label shows its default text in black. Any other value is shown in
                // condition_color and handed to screen_count.
                if(!price.equals("不限")){
                    frag_home_condition_price.setText(price);
                    frag_home_condition_price.setTextColor(getResources().getColor(R.color.condition_color));
                    screen_count.getPrice(price);}
                else{
                    price_l ="";
                    price_u = "";
                    Contacts.Screen.remove("price");
                    frag_home_condition_price.setText("价格");
                    frag_home_condition_price.setTextColor(getResources().getColor(R.color.black));
                    Contacts.price_index=0;
                }
                if(!Mileage.equals("不限")){
                    frag_home_condition_mileage.setText(Mileage);
                    frag_home_condition_mileage.setTextColor(getResources().getColor(R.color.condition_color));
                    screen_count.getMileage(Mileage);}
                else{frag_home_condition_mileage.setText("里程");
                    disance_l = "";
                    distance_u = "";
                    Contacts.Screen.remove("mileage");
                    frag_home_condition_mileage.setTextColor(getResources().getColor(R.color.black));
                    Contacts.mileage_index =0;
                }
                if(!carage.equals("不限")){
                    frag_home_condition_carage.setText(carage);
                    frag_home_condition_carage.setTextColor(getResources().getColor(R.color.condition_color));
                    screen_count.getCarage(carage);}
                else{frag_home_condition_carage.setText("车龄");
                    frag_home_condition_carage.setTextColor(getResources().getColor(R.color.black));
                    Contacts.year_index=0;
                    year_u = "";
                    year_l = "";
                    Contacts.Screen.remove("carage");
                }
                if(!output.equals("不限")){
                    frag_home_condition_output.setText(output);
                    frag_home_condition_output.setTextColor(getResources().getColor(R.color.condition_color));
                    screen_count.getOutput(output);}
                else{frag_home_condition_output.setText("排量");
                    frag_home_condition_output.setTextColor(getResources().getColor(R.color.black));
                    Contacts.output_index=0;
                    output_volume_l = "";
                    output_volume_u = "";
                    Contacts.Screen.remove("output");
                }
                if(!rank.equals("不限")){
                    frag_home_condition_rank.setText(rank);
                    frag_home_condition_rank.setTextColor(getResources().getColor(R.color.condition_color));
                    screen_count.getRank(rank);}
                else{frag_home_condition_rank.setText("级别");
                    frag_home_condition_rank.setTextColor(getResources().getColor(R.color.black));
                    Contacts.rank_index=0;
                    form = "";
                    Contacts.Screen.remove("rank");
                }
                // The way argument drives the mode label and clears transmission, and the type
                // argument drives the way label and clears admission. The Screen keys removed are
                // way and type, the same keys that setConditionData writes for the mode and way
                // tags.
                if(!way.equals("不限")){
                    frag_home_condition_mode.setText(way);
                    frag_home_condition_mode.setTextColor(getResources().getColor(R.color.condition_color));
                    screen_count.getMode(way);}
                else{frag_home_condition_mode.setText("变速方式");
                    frag_home_condition_mode.setTextColor(getResources().getColor(R.color.black));
                    Contacts.way_index=0;
                    transmission = "";
                    Contacts.Screen.remove("way");
                }
                if(!type.equals("不限")){
                    frag_home_condition_way.setText(type);
                    frag_home_condition_way.setTextColor(getResources().getColor(R.color.condition_color));
                    screen_count.getWay(type);}
                else{frag_home_condition_way.setText("发动机类型");
                    frag_home_condition_way.setTextColor(getResources().getColor(R.color.black));
                    Contacts.type_index=0;
                    admission = "";
                    Contacts.Screen.remove("type");
                }
                if(!colors.equals("不限")){
                    frag_home_condition_color.setText(colors);
                    frag_home_condition_color.setTextColor(getResources().getColor(R.color.condition_color));
                    screen_count.getColor(colors);}
                else{frag_home_condition_color.setText("车身颜色");
                    frag_home_condition_color.setTextColor(getResources().getColor(R.color.black));
                    Contacts.color_index=0;
                    color = "";
                    Contacts.Screen.remove("color");
                }
                // The badge is recounted first; then paging restarts from page 1 with an empty
                // list, so the reply replaces every row.
                showNum();
                page = 1;
                list.clear();
                getCarData();
            }

            // The popup closed without applying anything, so only the toggle is unchecked and the
            // filters and rows stay as they were.
            @Override
            public void clear() {
                fragment_public_car_condition_screen_text.setChecked(false);
            }
        });

    }


    /**
     * Builds the swipe refresh, the layout managers and the adapter chain, wires the toggles, then
     * sends the first request if the device has a connection.
     */
    @Override
    protected void findViewsById(View view) {
        v= view;
        relative_screen_num = (RelativeLayout) view.findViewById(R.id.relative_screen_num);
        screen_num = (TextView) view.findViewById(R.id.screen_num);
        frag_public_car_num = (TextView) view.findViewById(R.id.frag_public_car_num);
        frag_public_car_empty_layout = (EmptyLayout) view.findViewById(R.id.frag_public_car_empty_layout);
        // Tapping the empty layout sends the current query again with whatever page is set.
        frag_public_car_empty_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCarData();
            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.frag_public_car_refreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color1,
                R.color.color2, R.color.color3, R.color.color4);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mode_cut_btn = (ImageView) view.findViewById(R.id.mode_cut_btn);
        mode_cut_btn.setOnClickListener(this);
        ll = new LinearLayoutManager(getActivity());
        ll.setOrientation(LinearLayoutManager.VERTICAL);

        // list is kept on the fragment, so when the view is built again the rows already loaded
        // are shown through the new adapter instead of being fetched from scratch.
        if (list == null){
            list = new ArrayList<Bean_Car_Info.DataBean>();
        }
        // Starts in mode 0 with the vertical manager ll, the same pair that onClickEvent sets for
        // list mode.
        adapter_frag_public_car = new Adapter_Frag_Public_Car(getActivity(),list, 0);
        adapter_frag_public_car.onClick(myItemClickListener);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter_frag_public_car);
        car_recyclerview = (RecyclerView) view.findViewById(R.id.frag_public_car_recyclerview);
        car_recyclerview.setLayoutManager(ll);
        car_recyclerview.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        // mListener asks for the next page through onLoadMore and switches the footer to its
        // network error state through noNetWork.
        car_recyclerview.setOnScrollListener(new mListener());

        fragment_public_car_condition_sort_text = (ToggleButton) view.findViewById(R.id.fragment_public_car_condition_sort_text);
        fragment_public_car_condition_sort_text.setOnClickListener(this);
        // The sort toggle has both a click listener and a checked-change listener; the popup logic
        // runs in onCheckedChanged.
        fragment_public_car_condition_sort_text.setOnCheckedChangeListener(this);
        fragment_public_car_condition_screen_text = (ToggleButton) view.findViewById(R.id.fragment_public_car_condition_screen_text);

        // The screen toggle has only the checked-change listener, so every change of its state
        // opens or closes the screen popup.
        fragment_public_car_condition_screen_text.setOnCheckedChangeListener(this);
        fragment_public_car_condition_sort = (LinearLayout) view.findViewById(R.id.fragment_public_car_condition_sort);
        fragment_public_car_condition_sort.setOnClickListener(this);
        // Error type 2 is set before the first request, and the callback in getCarData later sets
        // -1, 3 or 8 depending on the reply. Without a connection no request is made until the
        // user taps the empty layout or pulls to refresh.
        if (TDevice.hasInternet()) {
            frag_public_car_empty_layout.setErrorType(2);
            getCarData();
        } else {
            frag_public_car_empty_layout.setErrorType(1);
            UIToast.showToastshort(R.string.no_network);
            UIToast.showToastshort("点击重试");
        }
        // Contacts.Screen can already hold entries when the view is rebuilt, so the badge is shown
        // from them at once.
        showNum();
    }

    @Override
    protected void setListener() {

    }

    //接收广播消息，更新品牌条件后刷新数据

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // Reads the brand from Contacts.brand_key, not from the intent. An empty key clears the
        // brand filter and restores the default label; any other key becomes the label and the
        // brand entry in Contacts.Screen. The list is not cleared here; onSuccess replaces it
        // because page is 1.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!Contacts.brand_key.equals("")) {
                frag_home_condition_brand.setText(Contacts.brand_key.toString());
                frag_home_condition_brand.setTextColor(getResources().getColor(R.color.condition_color));
                Contacts.Screen.put("brand",Contacts.brand_key);
            }else{
                Contacts.Screen.remove("brand");
                frag_home_condition_brand.setText("品牌");
                frag_home_condition_brand.setTextColor(getResources().getColor(R.color.back));
            }
            showNum();
            page = 1;
            getCarData();
        }
    };

    //移除广播接收器
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Copies the number of active filters into Contacts.ScreenNum and shows it on the badge.
     * Example: with price and color chosen, Screen holds two keys, so the badge shows 2; with no
     * filter the badge is hidden.
     */
    private void showNum(){
        Contacts.ScreenNum=Contacts.Screen.size();
        if(Contacts.Screen.size()!=0) {
            Contacts.ScreenNum=Contacts.Screen.size();
            relative_screen_num.setVisibility(View.VISIBLE);
            screen_num.setText(Contacts.Screen.size()+"");
        }else{
            relative_screen_num.setVisibility(View.GONE);
        }
    }
    //用于搜索的数据交互
    public void searchData(String ks) {
        // An empty keyword removes the key entry from both Contacts maps and refreshes ScreenNum.
        // A non-empty keyword is only stored in k.
        if(ks.equals("")){
            Contacts.Screen.remove("key");
            Contacts.Screen_Default_Choice.remove("key");
            Contacts.ScreenNum=Contacts.Screen.size();
            k="";
                }else{
            k = ks;
        }
        xUtilsParams = XUtilsParams.getInstance();
        // The list is created in findViewsById, so a search that arrives before the view exists
        // only sets k; the first load in findViewsById sends it.
        if(list!=null){
        list.clear();
        page = 1;
        getCarData();}
    }

    @Override
    public void onRefresh() {
        // A pull-down restarts paging. hasMore is reopened so that onLoadMore may fetch again
        // after an earlier reply ended the list.
        isLoadMore = true;
        hasMore = true;
        if (TDevice.hasInternet()) {
            page = 1;
            getCarData();
        } else {
            // Without a connection no request is sent, so no callback would stop the spinner; it
            // is stopped here instead.
            frag_public_car_empty_layout.setErrorType(1);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }
    //点击监听的item
    private OnItemClickListener myItemClickListener = new OnItemClickListener() {
        // pos indexes list directly, so it must be the adapter's row position. The status, the
        // mobile url and the uuid of that row are passed to Activity_Car_Detail under STATUS,
        // SHAREURL and UUID.
        @Override
        public void onItemClick(View v, int pos)
        {
            //切换页面
            Intent intent = new Intent(getActivity(), Activity_Car_Detail.class);
            Bundle b = new Bundle();
            b.putString("STATUS",list.get(pos).getStatus().toString());
            b.putString("SHAREURL", list.get(pos).getMobile_url().toString());
            b.putString("UUID", list.get(pos).getUuid().toString());
            intent.putExtras(b);
            startActivity(intent);
            index = pos;
        }
    };

    /**
     * Finds the brand label and the eight filter labels, sends their clicks to this fragment,
     * gives each a fixed width and restores any value kept in Contacts.Screen. It then registers
     * the listener that turns popup choices into filters.
     */
    private void getConditionText(View v){
        wm  =(WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Each label is two ninths of the screen width. Example: on a 1080 px wide display,
        // 1080*2/9 = 240 px, so the nine labels together need 2160 px, twice the screen width.
        int width = wm.getDefaultDisplay().getWidth();

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                (width*2)/9, LinearLayout.LayoutParams.WRAP_CONTENT);
        frag_home_condition_brand = (TextView) v.findViewById(R.id.frag_home_condition_brand);
        frag_home_condition_brand.setOnClickListener(this);
        frag_home_condition_brand.setTextColor(getResources().getColor(R.color.back));

        frag_home_condition_price = (TextView) v.findViewById(R.id.frag_home_condition_price);
        frag_home_condition_price.setOnClickListener(this);
        frag_home_condition_price.setTextColor(getResources().getColor(R.color.back));
        // Labels start in the back color and switch to condition_color only when Contacts.Screen
        // still holds a value for them, so filters chosen before the view was rebuilt stay
        // visible. The mode label reads the key way and the way label reads type.
        if(Contacts.Screen.get("price")!=null) {

            frag_home_condition_price.setText(Contacts.Screen.get("price").toString());
            frag_home_condition_price.setTextColor(getResources().getColor(R.color.condition_color));
        }
        frag_home_condition_mileage = (TextView) v.findViewById(R.id.frag_home_condition_mileage);
        frag_home_condition_mileage.setOnClickListener(this);
        frag_home_condition_mileage.setTextColor(getResources().getColor(R.color.back));
        if(Contacts.Screen.get("mileage")!=null){
            frag_home_condition_mileage.setText(Contacts.Screen.get("mileage").toString());
            frag_home_condition_mileage.setTextColor(getResources().getColor(R.color.condition_color));
        }
        frag_home_condition_carage = (TextView) v.findViewById(R.id.frag_home_condition_carage);
        frag_home_condition_carage.setOnClickListener(this);
        frag_home_condition_carage.setTextColor(getResources().getColor(R.color.back));
        if(Contacts.Screen.get("carage")!=null){
            frag_home_condition_carage.setText(Contacts.Screen.get("carage").toString());
            frag_home_condition_carage.setTextColor(getResources().getColor(R.color.condition_color));}
        frag_home_condition_output = (TextView) v.findViewById(R.id.frag_home_condition_output);
        frag_home_condition_output.setOnClickListener(this);
        frag_home_condition_output.setTextColor(getResources().getColor(R.color.back));
        if(Contacts.Screen.get("output")!=null){
            frag_home_condition_output.setText(Contacts.Screen.get("output").toString());
            frag_home_condition_output.setTextColor(getResources().getColor(R.color.condition_color));}
        frag_home_condition_rank = (TextView) v.findViewById(R.id.frag_home_condition_rank);
        frag_home_condition_rank.setOnClickListener(this);
        frag_home_condition_rank.setTextColor(getResources().getColor(R.color.back));
        if(Contacts.Screen.get("rank")!=null){
            frag_home_condition_rank.setText(Contacts.Screen.get("rank").toString());
            frag_home_condition_rank.setTextColor(getResources().getColor(R.color.condition_color));}
        frag_home_condition_mode = (TextView) v.findViewById(R.id.frag_home_condition_mode);
        frag_home_condition_mode.setOnClickListener(this);
        frag_home_condition_mode.setTextColor(getResources().getColor(R.color.back));
        if(Contacts.Screen.get("way")!=null){
            frag_home_condition_mode.setText(Contacts.Screen.get("way").toString());
            frag_home_condition_mode.setTextColor(getResources().getColor(R.color.condition_color));}
        frag_home_condition_way = (TextView) v.findViewById(R.id.frag_home_condition_way);
        frag_home_condition_way.setOnClickListener(this);
        frag_home_condition_way.setTextColor(getResources().getColor(R.color.back));
        if(Contacts.Screen.get("type")!=null){
            frag_home_condition_way.setText(Contacts.Screen.get("type").toString());
            frag_home_condition_way.setTextColor(getResources().getColor(R.color.condition_color));}
        frag_home_condition_color = (TextView) v.findViewById(R.id.frag_home_condition_color);
        frag_home_condition_color.setOnClickListener(this);
        frag_home_condition_color.setTextColor(getResources().getColor(R.color.back));
        if(Contacts.Screen.get("color")!=null){
            frag_home_condition_color.setText(Contacts.Screen.get("color").toString());
            frag_home_condition_color.setTextColor(getResources().getColor(R.color.condition_color));}
        // The same LayoutParams object is given to all nine labels.
        frag_home_condition_brand.setLayoutParams(lp);
        frag_home_condition_price.setLayoutParams(lp);
        frag_home_condition_mileage.setLayoutParams(lp);
        frag_home_condition_carage.setLayoutParams(lp);
        frag_home_condition_output.setLayoutParams(lp);
        frag_home_condition_rank.setLayoutParams(lp);
        frag_home_condition_mode.setLayoutParams(lp);
        frag_home_condition_way.setLayoutParams(lp);
        frag_home_condition_color.setLayoutParams(lp);
        popupWindow_public.setOnClickListener(new PopupWindow_public.PopuptWindowListener() {


            // Called with the popup's tag and the chosen index. Index 0 resets that filter to its
            // default label; any other index takes its text from the matching Contacts array. In
            // both cases the badge is recounted and paging restarts from page 1 with an empty
            // list.
            @Override
            public void setConditionData(String tag, int pos) {
                if(pos!=0){
                    // Each branch shows the chosen text, passes it to screen_count and stores it
                    // in Contacts.Screen under the filter's key. Example: tag price with pos 3
                    // shows Contacts.fragment_public_car_price[3] and puts that text under price.
                    if(tag.equals("price")){
                        frag_home_condition_price.setText(Contacts.fragment_public_car_price[pos]);
                        frag_home_condition_price.setTextColor(getResources().getColor(R.color.condition_color));
                        screen_count.getPrice(Contacts.fragment_public_car_price[pos]);
                        Contacts.Screen.put("price",Contacts.fragment_public_car_price[pos]);
                    }
                    // The mileage popup reports the tag meleage, the tag passed when it is opened
                    // in onClickEvent; the Screen key it writes is mileage.
                    if(tag.equals("meleage")){
                        frag_home_condition_mileage.setText(Contacts.fragment_public_car_mileage[pos]);
                        frag_home_condition_mileage.setTextColor(getResources().getColor(R.color.condition_color));
                        screen_count.getMileage(Contacts.fragment_public_car_mileage[pos]);
                        Contacts.Screen.put("mileage",Contacts.fragment_public_car_mileage[pos]);
                    }
                    if(tag.equals("carage")){
                        frag_home_condition_carage.setText(Contacts.fragment_public_car_age[pos]);
                        frag_home_condition_carage.setTextColor(getResources().getColor(R.color.condition_color));
                        screen_count.getCarage(Contacts.fragment_public_car_age[pos]);
                        Contacts.Screen.put("carage",Contacts.fragment_public_car_age[pos]);
                    }
                    if(tag.equals("output")){
                        frag_home_condition_output.setText(Contacts.fragment_public_car_output[pos]);
                        frag_home_condition_output.setTextColor(getResources().getColor(R.color.condition_color));
                        screen_count.getOutput(Contacts.fragment_public_car_output[pos]);
                        Contacts.Screen.put("output",Contacts.fragment_public_car_output[pos]);
                    }
                    if(tag.equals("rank")){
                        frag_home_condition_rank.setText(Contacts.fragment_public_car_rank[pos]);
                        frag_home_condition_rank.setTextColor(getResources().getColor(R.color.condition_color));
                        screen_count.getRank(Contacts.fragment_public_car_rank[pos]);
                    }
                    // Tag mode is stored under the key way and tag way under the key type,
                    // matching the keys read in getConditionText and removed by the screen popup's
                    // handler.
                    if(tag.equals("mode")){
                        frag_home_condition_mode.setText(Contacts.fragment_public_car_transmission[pos]);
                        frag_home_condition_mode.setTextColor(getResources().getColor(R.color.condition_color));
                        screen_count.getMode(Contacts.fragment_public_car_transmission[pos]);
                        Contacts.Screen.put("way",Contacts.fragment_public_car_transmission[pos]);
                    }
                    if(tag.equals("way")){
                        frag_home_condition_way.setText(Contacts.fragment_public_car_eng_mode[pos]);
                        frag_home_condition_way.setTextColor(getResources().getColor(R.color.condition_color));
                        screen_count.getWay(Contacts.fragment_public_car_eng_mode[pos]);
                        Contacts.Screen.put("type",Contacts.fragment_public_car_eng_mode[pos]);
                    }
                    if(tag.equals("color")){
                        frag_home_condition_color.setText(Contacts.fragment_public_car_color[pos]);
                        frag_home_condition_color.setTextColor(getResources().getColor(R.color.condition_color));
                        screen_count.getColor(Contacts.fragment_public_car_color[pos]);
                        Contacts.Screen.put("color",Contacts.fragment_public_car_color[pos]);
                    }
                    // Sort changes only the toggle. textOn and textOff both get the choice, so the
                    // label reads the same whether checked or not, and unchecking it fires
                    // onCheckedChanged if it was checked. Sort is never put into Contacts.Screen,
                    // so it does not count on the badge or the total line.
                    if (tag.equals("sort"))
                    {
                        fragment_public_car_condition_sort_text.setTextOn(Contacts.fragment_public_car_sort[pos]);
                        fragment_public_car_condition_sort_text.setTextOff(Contacts.fragment_public_car_sort[pos]);
                        fragment_public_car_condition_sort_text.setTextColor(getResources().getColor(R.color.condition_color));
                        fragment_public_car_condition_sort_text.setChecked(false);
                        screen_count.getSort(Contacts.fragment_public_car_sort[pos]);
                    }
                }else{
                    // Index 0 resets the filter: the label gets its default text from Contacts,
                    // the key leaves both Contacts.Screen and Contacts.Screen_Default_Choice, and
                    // the query fields go back to empty.
                    if(tag.equals("price")){
                        frag_home_condition_price.setText(Contacts.price);
                        frag_home_condition_price.setTextColor(getResources().getColor(R.color.black));
                        Contacts.Screen.remove("price");
                        Contacts.Screen_Default_Choice.remove("price");
                        price_l ="";
                        price_u = "";
                    }
                    if(tag.equals("meleage")){
                        frag_home_condition_mileage.setText(Contacts.mileage);
                        frag_home_condition_mileage.setTextColor(getResources().getColor(R.color.black));
                        Contacts.Screen.remove("mileage");
                        Contacts.Screen_Default_Choice.remove("mileage");
                        distance_u = "";
                        disance_l = "";
                    }
                    if(tag.equals("carage")){
                        frag_home_condition_carage.setText(Contacts.carage);
                        frag_home_condition_carage.setTextColor(getResources().getColor(R.color.black));
                        Contacts.Screen.remove("carage");
                        Contacts.Screen_Default_Choice.remove("carage");
                        year_l = "";
                        year_u = "";
                    }
                    if(tag.equals("output")){
                        frag_home_condition_output.setText(Contacts.output);
                        frag_home_condition_output.setTextColor(getResources().getColor(R.color.black));
                        Contacts.Screen.remove("output");
                        Contacts.Screen_Default_Choice.remove("output");
                        output_volume_u = "";
                        output_volume_l = "";
                    }
                    if(tag.equals("rank")){
                        frag_home_condition_rank.setText(Contacts.rank);
                        frag_home_condition_rank.setTextColor(getResources().getColor(R.color.black));
                        Contacts.Screen.remove("rank");
                        Contacts.Screen_Default_Choice.remove("rank");
                        form = "";
                    }
                    if(tag.equals("mode")){
                        frag_home_condition_mode.setText(Contacts.mode);
                        frag_home_condition_mode.setTextColor(getResources().getColor(R.color.black));
                        Contacts.Screen.remove("way");
                        Contacts.Screen_Default_Choice.remove("way");
                        transmission = "";
                    }
                    if(tag.equals("way")){
                        frag_home_condition_way.setText(Contacts.way);
                        frag_home_condition_way.setTextColor(getResources().getColor(R.color.black));
                        Contacts.Screen.remove("type");
                        Contacts.Screen_Default_Choice.remove("type");
                        admission = "";
                    }
                    if(tag.equals("color")){
                        frag_home_condition_color.setText(Contacts.color);
                        frag_home_condition_color.setTextColor(getResources().getColor(R.color.black));
                        Contacts.Screen.remove("color");
                        Contacts.Screen_Default_Choice.remove("color");
                       color = "";
                    }
                    // Resetting sort puts the default sort label on both toggle states, sets the
                    // back color and clears sort and method.
                    if (tag.equals("sort"))
                    {
                        fragment_public_car_condition_sort_text.setTextOff("默认排序");
                        fragment_public_car_condition_sort_text.setTextOn("默认排序");
                        fragment_public_car_condition_sort_text.setTextColor(getResources().getColor(R.color.back));
                        fragment_public_car_condition_sort_text.setChecked(false);
                        sort = "";
                        method = "";
                    }
                }

                // The recount comes first so that the total line in onSuccess sees the new number
                // of filters; then paging restarts from page 1.
                showNum();
                list.clear();
                page = 1;
                getCarData();
            }

            // Only fixes colors for the popup named by tag. A label that still shows its default
            // text goes back to black. The sort toggle is unchecked and colored by whether it
            // still shows the default sort label.
            @Override
            public void setClickPopu(String tag) {
                if (tag.equals("sort")){
                    fragment_public_car_condition_sort_text.setChecked(false);
                    if (fragment_public_car_condition_sort_text.getTextOff().toString().equals("默认排序")) {
                        fragment_public_car_condition_sort_text.setTextColor(getResources().getColor(R.color.back));
                    }else {
                        fragment_public_car_condition_sort_text.setTextColor(getResources().getColor(R.color.condition_color));
                    }
                }
                if(tag.equals("price")){
                    if(frag_home_condition_price.getText().equals(Contacts.price)) {
                        frag_home_condition_price.setTextColor(getResources().getColor(R.color.black));
                    }}
                if(tag.equals("meleage")){
                    if( frag_home_condition_mileage.getText().equals(Contacts.mileage)) {
                        frag_home_condition_mileage.setTextColor(getResources().getColor(R.color.black));
                    }}
                if(tag.equals("carage")){
                    if( frag_home_condition_carage.getText().equals(Contacts.carage)) {
                        frag_home_condition_carage.setTextColor(getResources().getColor(R.color.black));
                    }}
                if(tag.equals("output")){
                    if( frag_home_condition_output.getText().equals(Contacts.output)) {
                        frag_home_condition_output.setTextColor(getResources().getColor(R.color.black));
                    }}
                if(tag.equals("rank")){
                    if( frag_home_condition_rank.getText().equals(Contacts.rank)) {
                        frag_home_condition_rank.setTextColor(getResources().getColor(R.color.black));
                    }}
                if(tag.equals("mode")){
                    if( frag_home_condition_mode.getText().equals(Contacts.mode)) {
                        frag_home_condition_mode.setTextColor(getResources().getColor(R.color.black));
                    }}
                if(tag.equals("way")){
                    if( frag_home_condition_way.getText().equals(Contacts.way)) {
                        frag_home_condition_way.setTextColor(getResources().getColor(R.color.black));
                    }}
                if(tag.equals("color")){
                    if( frag_home_condition_color.getText().equals(Contacts.color)) {
                        frag_home_condition_color.setTextColor(getResources().getColor(R.color.black));
                    }}

            }
        });
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Handles clicks by view id: the mode button, the brand label and the eight condition labels.
     */
    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.mode_cut_btn:
                //切换车源列表和方格形式
                if (Contacts.fragment_public_car_mode_is_list)
                {
                    // Switching to grid sets the two-column manager, adds a divider and builds a
                    // new adapter in mode 1 over the same list. The mode flag is static in
                    // Contacts, so it outlives this fragment.
                    mode_cut_btn.setBackgroundResource(R.drawable.mode_switch_list);
                    car_recyclerview.setLayoutManager(gridLayoutManager);
                    // The list branch removes decoration 0, so for that to remove this divider it
                    // has to stay the only item decoration on the view.
                    car_recyclerview.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.divider_bg));
                    Contacts.fragment_public_car_mode_is_list = false;
                    if (list!=null){
                    adapter_frag_public_car = new Adapter_Frag_Public_Car(getActivity(), list, 1);
                    adapter_frag_public_car.onClick(myItemClickListener);
                    mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter_frag_public_car);
                    car_recyclerview.setAdapter(mHeaderAndFooterRecyclerViewAdapter);}
                }
                else
                {
                    mode_cut_btn.setBackgroundResource(R.drawable.the_mode_switch);
                    Contacts.fragment_public_car_mode_is_list = true;
                    // Switching back sets ll, drops the divider and builds an adapter in mode 0,
                    // again over the same list, so no rows are refetched.
                    car_recyclerview.setLayoutManager(ll);
                    //去掉方格模式加的分割线
                    if (car_recyclerview.getItemDecorationCount() > 0) {
                        car_recyclerview.removeItemDecorationAt(0);
                    }
                    if (list!=null) {
                        adapter_frag_public_car = new Adapter_Frag_Public_Car(getActivity(), list, 0);
                        adapter_frag_public_car.onClick(myItemClickListener);
                        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter_frag_public_car);
                        car_recyclerview.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
                    }
                }
                break;
            // startActivity returns no result here, so the brand label changes only when the
            // BRAND_THE receiver runs.
            case R.id.frag_home_condition_brand:
                Intent intent = new Intent(getActivity(),Activity_All_Car_Brands.class);
                intent.putExtra("tag",4);
                startActivity(intent);
                break;
            // Contacts.popupwindow_is_on is one flag for every popup of popupWindow_public.
            // Example: with the price popup open, tapping mileage dismisses it and clears the
            // flag, and a second tap opens the mileage popup. The tapped label is shown in
            // condition_color while its popup is open.
            case R.id.frag_home_condition_price:
                if(Contacts.popupwindow_is_on) {
                    frag_home_condition_price.setTextColor(getResources().getColor(R.color.back));
                    popupWindow_public.popupWindow.dismiss();
                    Contacts.popupwindow_is_on = false;
                }else {
                    frag_home_condition_price.setTextColor(getResources().getColor(R.color.condition_color));
                    popupWindow_public.PopupWindow_public(getActivity(),frag_home_condition_price,Contacts.fragment_public_car_price,"price");
                    Contacts.popupwindow_is_on = true;
                }
                break;
            case R.id.frag_home_condition_mileage:
                if(Contacts.popupwindow_is_on) {
                    frag_home_condition_mileage.setTextColor(getResources().getColor(R.color.back));
                    popupWindow_public.popupWindow.dismiss();
                    Contacts.popupwindow_is_on = false;
                }else {
                    frag_home_condition_mileage.setTextColor(getResources().getColor(R.color.condition_color));
                    popupWindow_public.PopupWindow_public(getActivity(), frag_home_condition_mileage, Contacts.fragment_public_car_mileage,"meleage");
                    Contacts.popupwindow_is_on = true;
                }
                break;
            case R.id.frag_home_condition_carage:
                if(Contacts.popupwindow_is_on) {
                    frag_home_condition_carage.setTextColor(getResources().getColor(R.color.back));
                    popupWindow_public.popupWindow.dismiss();
                    Contacts.popupwindow_is_on = false;
                }else {
                    frag_home_condition_carage.setTextColor(getResources().getColor(R.color.condition_color));
                    popupWindow_public.PopupWindow_public(getActivity(), frag_home_condition_carage, Contacts.fragment_public_car_age,"carage");
                    Contacts.popupwindow_is_on = true;
                }
                break;
            case R.id.frag_home_condition_output:
                if(Contacts.popupwindow_is_on) {
                    frag_home_condition_output.setTextColor(getResources().getColor(R.color.back));
                    popupWindow_public.popupWindow.dismiss();
                    Contacts.popupwindow_is_on = false;
                }else {
                    frag_home_condition_output.setTextColor(getResources().getColor(R.color.condition_color));
                    popupWindow_public.PopupWindow_public(getActivity(), frag_home_condition_output, Contacts.fragment_public_car_output,"output");
                    Contacts.popupwindow_is_on = true;
                }
                break;
            case R.id.frag_home_condition_rank:
                if(Contacts.popupwindow_is_on) {
                    frag_home_condition_rank.setTextColor(getResources().getColor(R.color.back));
                    popupWindow_public.popupWindow.dismiss();
                    Contacts.popupwindow_is_on = false;
                }else {
                    frag_home_condition_rank.setTextColor(getResources().getColor(R.color.condition_color));
                    popupWindow_public.PopupWindow_public(getActivity(), frag_home_condition_rank, Contacts.fragment_public_car_rank,"rank");
                    Contacts.popupwindow_is_on = true;
                }
                break;
            case R.id.frag_home_condition_mode:
                if(Contacts.popupwindow_is_on) {
                    frag_home_condition_mode.setTextColor(getResources().getColor(R.color.back));
                    popupWindow_public.popupWindow.dismiss();
                    Contacts.popupwindow_is_on = false;
                }else {
                    frag_home_condition_mode.setTextColor(getResources().getColor(R.color.condition_color));
                    popupWindow_public.PopupWindow_public(getActivity(), frag_home_condition_mode, Contacts.fragment_public_car_transmission,"mode");
                    Contacts.popupwindow_is_on = true;
                }
                break;
            case R.id.frag_home_condition_way:
                if(Contacts.popupwindow_is_on) {
                    frag_home_condition_way.setTextColor(getResources().getColor(R.color.back));
                    popupWindow_public.popupWindow.dismiss();
                    Contacts.popupwindow_is_on = false;
                }else {
                    frag_home_condition_way.setTextColor(getResources().getColor(R.color.condition_color));
                    popupWindow_public.PopupWindow_public(getActivity(), frag_home_condition_way, Contacts.fragment_public_car_eng_mode,"way");
                    Contacts.popupwindow_is_on = true;
                }
                break;
            case R.id.frag_home_condition_color:
                if(Contacts.popupwindow_is_on) {
                    frag_home_condition_color.setTextColor(getResources().getColor(R.color.back));
                    popupWindow_public.popupWindow.dismiss();
                    Contacts.popupwindow_is_on = false;
                }else {
                    frag_home_condition_color.setTextColor(getResources().getColor(R.color.condition_color));
                    popupWindow_public.PopupWindow_public(getActivity(), frag_home_condition_color, Contacts.fragment_public_car_color,"color");
                    Contacts.popupwindow_is_on = true;

                }
                break;
            default:
                break;
        }
    }
    /**
     * RecyclerViewScrollListener calls onLoadMore to fetch the next page and noNetWork when there
     * is no connection.
     */
    private class mListener extends RecyclerViewScrollListener {
        @Override
        public void onLoadMore() {
            //判断是否再加载
            if (list != null && hasMore && !mSwipeRefreshLayout.isRefreshing()) {
                // The guard blocks a load while a pull refresh runs or after a reply ended the
                // list. dataismor marks the request as paging, so a failed reply ends the list
                // instead of showing the error layout. Example: after page 1 has loaded, the next
                // call asks for page 2.
                isLoadMore = true;
                //当滑不动了，在执行此方法
                RecyclerViewStateUtils.setFooterViewState(getActivity(),car_recyclerview, 6, LoadingFooter.State.Loading, null);
                page++;
                dataismor = true;
                getCarData();
            }
        }
        @Override
        public void noNetWork() {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), car_recyclerview, 6, LoadingFooter.State.NetWorkError, null);
            UIToast.showToastshort(R.string.no_network);
        }
    }
    /**
     * Sends the current filters with the page number and handles the reply in the callback. Brand
     * and model come from Contacts.make_id, Contacts.sid and Contacts.style_id; every other value
     * is a static field of this class or page.
     */
    public void getCarData() {
        xUtilsParams.getCarData(province_id,Contacts.make_id,Contacts.sid,
                Contacts.style_id,k,price_l,disance_l,year_l,output_volume_l,
                price_u,distance_u,year_u,output_volume_u,sort,method,page,agencyNo,form,transmission,admission,color,new Callback.CacheCallback<String>() {
            // Returning false declines the cached reply, so the list is filled only from the
            // network reply in onSuccess.
            @Override
            public boolean onCache(String s) {
                return false;
            }

            @Override
            public void onSuccess(String s) {
                Log.i("DATA_CAR",s.toString());
                mSwipeRefreshLayout.setRefreshing(false);
                // onError hides the count text; a reply shows it again.
                frag_public_car_num.setVisibility(View.VISIBLE);
                Gson gson = new Gson();
                Bean_Car_Info carInfo = gson.fromJson(s, Bean_Car_Info.class);
                // If isSuccess is false on a paging request, the list ends; on a first load, the
                // error layout is shown instead. An empty first page still shows the reply's total.
                if (carInfo.isSuccess()) {
                    // A reply has three outcomes: rows, null data, or isSuccess false.
                    List<Bean_Car_Info.DataBean> mlist = carInfo.getData();
                    showNum();
                    // Null data on page 1 shows error type 3 and still reaches the total line. On
                    // a later page it ends the list and returns before the total line.
                    if (mlist == null) {
                        if (page == 1) {
                            //两种情况第一种因为筛选条件没车，第二种已经没有数据
                            //第一种情况数据为空
                            frag_public_car_empty_layout.setErrorType(3);
                        } else {
                            hasMore = false;
                            RecyclerViewStateUtils.setFooterViewState(getActivity(),car_recyclerview, 6, LoadingFooter.State.TheEnd, null);
                            dataismor = false;
                            return;
                        }
                    } else {
                        //刷新重置
                        frag_public_car_empty_layout.setErrorType(-1);
                        // Rows arrived, so hasMore is reopened and the footer goes back to Normal.
                        // On page 1 the rows replace the list and the view scrolls to the top; on
                        // later pages they are appended. Example: with 10 rows shown, a page 2
                        // reply of 10 rows gives 20.
                        hasMore = true;
                        RecyclerViewStateUtils.setFooterViewState(getActivity(),car_recyclerview, 6, LoadingFooter.State.Normal, null);
                        if (page == 1) {
                            list.clear();
                            car_recyclerview.scrollToPosition(0);
                        }
                        // The adapter mode follows the shared flag, so rows that arrive after a
                        // layout switch are drawn in the current mode.
                        list.addAll(mlist);
                        //模式选择
                        if (Contacts.fragment_public_car_mode_is_list)
                            adapter_frag_public_car.getCarList(getActivity(), list, 0);
                        else
                            adapter_frag_public_car.getCarList(getActivity(), list, 1);
                        adapter_frag_public_car.onClick(myItemClickListener);
                    }
                } else {
                    // dataismor separates a failed paging reply from a failed first load: paging
                    // ends the list with the footer, while a first load shows error type 8.
                    if (dataismor) {
                        hasMore = false;
                        RecyclerViewStateUtils.setFooterViewState(getActivity(),car_recyclerview, 6, LoadingFooter.State.TheEnd, null);
                    } else {
                        frag_public_car_empty_layout.setErrorType(8);
                    }
                }
                // The total line is shown only when a filter is set. Example: with Contacts.Screen
                // empty the text is blank; with one filter it shows the total from the reply.
                if(Contacts.Screen.size()==0){
                    frag_public_car_num.setText("");
                }
                else
                    frag_public_car_num.setText("共" + carInfo.getTotal().toString() + "辆认证车");

                // Cleared after every reply (also on the end of the list and in onError), so the
                // next request counts as a first load unless onLoadMore sets it again.
                dataismor = false;
            }


            @Override
            public void onError(Throwable throwable, boolean b) {

                // Stops the spinner and hides the total. On page 1 the error layout is shown. On a
                // later page, once isLoadMore is set, the list ends with the footer instead.
                mSwipeRefreshLayout.setRefreshing(false);
                frag_public_car_num.setVisibility(View.GONE);
                if (isLoadMore) {
                    if (page == 1){
                        frag_public_car_empty_layout.setErrorType(8);
                    } else {
                        hasMore = false;
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), car_recyclerview, 6, LoadingFooter.State.TheEnd, null);
                    }

                } else {
                    frag_public_car_empty_layout.setErrorType(8);
                }
                dataismor = false;
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            // Runs after success, error or cancel, so the spinner stops even though onCancelled
            // does nothing.
            @Override
            public void onFinished() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    /**
     * Handles both toggles. The two popups keep each other out through two flags:
     * Contacts.popupwindow_sort_on for the screen popup and Contacts.popupwindow_is_on for
     * popupWindow_public.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.fragment_public_car_condition_sort_text:
                    // While the screen popup is open, the sort toggle is forced back to unchecked,
                    // so the sort popup cannot open on top of it.
                    if (Contacts.popupwindow_sort_on) {
                        fragment_public_car_condition_sort_text.setChecked(false);
                    }else {
                        // If a condition popup is open, the sort tap closes it instead. The sort
                        // popup opens only when the toggle has become checked and no other popup
                        // is open.
                        if (Contacts.popupwindow_is_on) {
                            popupWindow_public.popupWindow.dismiss();
                            fragment_public_car_condition_sort_text.setChecked(false);
                            Contacts.popupwindow_is_on = false;
                        } else {
                            if (fragment_public_car_condition_sort_text.isChecked()) {
                                fragment_public_car_condition_sort_text.setChecked(true);
                                fragment_public_car_condition_sort_text.setTextColor(getResources().getColor(R.color.condition_color));
                                popupWindow_public.PopupWindow_public(getActivity(), fragment_public_car_condition_sort, Contacts.fragment_public_car_sort, "sort");
                                Contacts.popupwindow_is_on = true;
                            }
                        }
                    }
                    break;
                case R.id.fragment_public_car_condition_screen_text:
                    // Each change of the screen toggle flips the popup by its flag, not by
                    // isChecked. Example: the dismiss handler set in onStart unchecks the toggle,
                    // this case finds the flag set, calls dismiss and clears it.
                    if (!Contacts.popupwindow_sort_on){
                        mpopupWindow_screen.PopupWindow_Screen(getActivity(), fragment_public_car_condition_sort,0,0);
                        Contacts.popupwindow_sort_on=true;
                    }else{
                        mpopupWindow_screen.dismiss();
                        Contacts.popupwindow_sort_on=false;
                    }
                    break;
                default:
                    break;
             }
           }
      }
