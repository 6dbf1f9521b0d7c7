/*
 * Shows a paged, filterable list of cars and keeps the filter labels, the active-filter badge and
 * the query fields in step. Filter choices arrive from three places: the PopupWindow_public
 * callback, the PopupWindow_Car dismiss callback and a "BRAND_THIS" broadcast. Each one updates a
 * label, the shared Contacts.Screen_car map and the static query fields, then reloads from page 1
 * through getCarData. getCarData sends every condition plus the page number through XUtilsParams,
 * and its callback fills list, sets the loading footer and sets the empty layout. Swipe refresh
 * resets paging, and the scroll listener asks for the next page.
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
import com.velbevo.recyclerview.ExLayoutManager;
import com.velbevo.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.velbevo.recyclerview.LoadingFooter;
import com.velbevo.recyclerview.RecyclerViewScrollListener;
import com.velbevo.recyclerview.RecyclerViewStateUtils;
import com.velbevo.utils.Contacts;
import com.velbevo.utils.Screen_count_car;
import com.velbevo.utils.TDevice;
import com.velbevo.utils.UIToast;
import com.velbevo.view.EmptyLayout;
import com.velbevo.view.PopupWindow_Car;
import com.velbevo.view.PopupWindow_public;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * Passes itself as the click listener of the filter labels, the mode button and the sort
 * container, as the checked-change listener of the sort and screen toggles, and as the swipe
 * layout's refresh listener.
 */
public class Fragment_car extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        CompoundButton.OnCheckedChangeListener{
    private View rootview;
    /**
     * Replaced by a new instance each time the layout mode changes; getCarData feeds whichever
     * instance is current through getCarList.
     */
    private Adapter_Frag_Public_Car adapter_frag_public_car;
    private RecyclerView car_recyclerview;
    /**
     * Taken from XUtilsParams.getInstance() in loadViewLayout and again in searchData; getCarData
     * sends every query through it.
     */
    private XUtilsParams xUtilsParams;
    /**
     * Rebuilt together with adapter_frag_public_car each time the mode changes, and it is the
     * adapter the RecyclerView actually holds.
     */
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;
    /**
     * Nine filter labels. Each shows either its default text in the back or black colour, or the
     * chosen option in condition_color. frag_home_condition_mode goes with the transmission
     * options and the "way" key of Contacts.Screen_car. frag_home_condition_way goes with the
     * engine options and the "type" key.
     */
    private TextView frag_home_condition_color,frag_home_condition_way,
            frag_home_condition_mode,frag_home_condition_rank,
            frag_home_condition_output,frag_home_condition_carage,
            frag_home_condition_mileage,frag_home_condition_price,
            frag_home_condition_brand;
    /**
     * Shared popup for the single-choice conditions and for sort. Its popupWindow field is
     * dismissed directly from onClickEvent and onCheckedChanged, and Contacts.popupwindow_is_on
     * records whether it is showing.
     */
    public PopupWindow_public popupWindow_public;
    /**
     * Obtained from PopupWindow_Car.getInstance() rather than constructed here.
     * Contacts.popupwindow_sort_on_car tracks whether it is open.
     */
    public PopupWindow_Car mpopupWindow_screen;
    private ToggleButton fragment_public_car_condition_sort_text,
            fragment_public_car_condition_screen_text;
    private LinearLayout fragment_public_car_condition_sort;
    /**
     * One-based page number sent with every request. It is reset to 1 for each new search or
     * refresh and raised only by onLoadMore.
     */
    private int page=1;
    private LinearLayoutManager linearLayoutManager,listLayoutManager;
    private GridLayoutManager gridLayoutManager;
    /**
     * dataismor is set by onLoadMore and cleared when a reply or error arrives; it lets a failed
     * reply end paging instead of showing the empty layout. hasMore gates onLoadMore. isLoadMore
     * is set by refresh and load-more and never set back to false, so it only changes how onError
     * behaves.
     */
    private boolean dataismor=false,hasMore = true,isLoadMore = false;
    private EmptyLayout frag_public_car_empty_layout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView frag_public_car_num;
    /**
     * Receives the label of each chosen option (getPrice, getMileage and so on), both from the
     * popup callback and from the screen popup's dismiss callback.
     */
    private Screen_count_car screen_count;
    /**
     * Badge text and its container; showNum fills the text and toggles the container's visibility.
     */
    private TextView screen_num;
    private RelativeLayout relative_screen_num;

    private int pos;
    private int condition_num;
    //品牌广播接收器是否已注册
    private boolean receiverRegistered = false;
    /**
     * Rows shown by the RecyclerView. It is created once in findViewsById and afterwards cleared
     * and refilled in place, never replaced, and myItemClickListener reads rows from it by
     * position. It stays null until findViewsById runs, which searchData checks.
     */
    private List<Bean_Car_Info.DataBean> list;

    // 车辆查询条件
    public  static  String
            province_id = "",
            make_id = "",
            model_id = "",
            trim_id = "",
            k = "",
            // 最低
            price_l = "",
            disance_l = "",
            year_l = "",
            output_volume_l = "",
            //最高
            price_u = "",
            distance_u = "",
            year_u = "",
            output_volume_u = "",
            // 筛选条件
            sort = "",
            method = "",
            agencyNo = "",
            //级别
            form = "",
            //变速方式
            transmission = "",
            //发动机
            admission = "",
            color = "";

    // 车辆列表样式
    private ImageView mode_cut_btn;

    /**
     * Source of the display width that getConditionText uses to size the labels.
     */
    WindowManager wm;
    private View v;


    /**
     * Builds the popup helpers and wires the labels through getConditionText here. Labels
     * therefore already show any conditions still held in the static Contacts.Screen_car from an
     * earlier view.
     */
    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the returned view is handed back to the fragment
        // machinery, which attaches it itself.
        rootview =inflater.inflate(R.layout.fragment_public_car, container, false);
        xUtilsParams=XUtilsParams.getInstance();
        popupWindow_public=new PopupWindow_public();
        mpopupWindow_screen=PopupWindow_Car.getInstance();
        getConditionText(rootview);
        screen_count=new Screen_count_car();
        return rootview;
    }

    /**
     * Handles the mode button, the brand label and eight popup labels. For every popup label the
     * shared flag Contacts.popupwindow_is_on turns a tap into a close while any public popup is
     * open, so only one is tracked at a time. The tag passed with each option array must match the
     * tag compared in setConditionData and setClickPopu.
     */
    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.mode_cut_btn:
                // Contacts.fragment_public_car_mode true means list mode (adapter mode 0) and
                // false means grid mode (adapter mode 1), so this branch goes from list to grid.
                // The adapter is rebuilt because the mode is a constructor argument, and the
                // divider decoration is added only for the grid.
                if (Contacts.fragment_public_car_mode) {
                    mode_cut_btn.setBackgroundResource(R.drawable.mode_switch_list);
                    car_recyclerview.setLayoutManager(gridLayoutManager);
                    car_recyclerview.addItemDecoration(new DividerItemDecoration(
                            getActivity(), R.drawable.divider_bg));
                    Contacts.fragment_public_car_mode = false;
                    // list is null only before findViewsById. Otherwise the current rows are bound
                    // to the new adapter without a new request.
                    if (list != null) {
                        adapter_frag_public_car =new Adapter_Frag_Public_Car(getActivity(),list,1);
                        adapter_frag_public_car.onClick(myItemClickListener);
                        mHeaderAndFooterRecyclerViewAdapter =new HeaderAndFooterRecyclerViewAdapter(adapter_frag_public_car);
                        car_recyclerview.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
                    }
                } else {
                    // findViewsById adds no decoration, so index 0 is the divider added on the way
                    // into grid mode. The count check avoids removing from an empty decoration
                    // list.
                    mode_cut_btn.setBackgroundResource(R.drawable.the_mode_switch);
                    Contacts.fragment_public_car_mode = true;
                    car_recyclerview.setLayoutManager(listLayoutManager);
                    //去掉方格模式加的分割线
                    if (car_recyclerview.getItemDecorationCount() > 0) {
                        car_recyclerview.removeItemDecorationAt(0);
                    }
                    if (list != null) {
                        adapter_frag_public_car =new Adapter_Frag_Public_Car(getActivity(),list,0);
                        adapter_frag_public_car.onClick(myItemClickListener);
                        mHeaderAndFooterRecyclerViewAdapter =new HeaderAndFooterRecyclerViewAdapter(adapter_frag_public_car);
                        car_recyclerview.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
                    }
                }
                break;
            case R.id.frag_home_condition_brand:
                // The extra "tag" is 5. No result is read back here; the brand label changes only
                // when receiver gets a "BRAND_THIS" broadcast.
                Intent intent2 = new Intent(getActivity(), Activity_All_Car_Brands.class);
                intent2.putExtra("tag", 5);
                startActivity(intent2);
                break;
            case R.id.frag_home_condition_price:
                // Example: the first tap on the price label opens the popup with
                // Contacts.fragment_public_car_price and tag "price_car", and sets the flag. A
                // later tap on any of these labels while the flag is set dismisses the open popup
                // and clears the flag.
                if (Contacts.popupwindow_is_on) {
                    frag_home_condition_price.setTextColor(getResources().getColor(R.color.back));
                    popupWindow_public.popupWindow.dismiss();
                    Contacts.popupwindow_is_on = false;
                } else {
                    frag_home_condition_price.setTextColor(getResources().getColor(R.color.condition_color));
                    popupWindow_public.PopupWindow_public(getActivity(),
                            frag_home_condition_price, Contacts.fragment_public_car_price, "price_car");
                    Contacts.popupwindow_is_on = true;
                }
                break;
            case R.id.frag_home_condition_mileage:
                if (Contacts.popupwindow_is_on) {
                    frag_home_condition_mileage.setTextColor(getResources().getColor(R.color.back));
                    popupWindow_public.popupWindow.dismiss();
                    Contacts.popupwindow_is_on = false;
                } else {
                    frag_home_condition_mileage.setTextColor(getResources().getColor(R.color.condition_color));
                    // The tag string here, "meleage_car", is compared verbatim in setConditionData
                    // and setClickPopu.
                    popupWindow_public.PopupWindow_public(getActivity(),
                            frag_home_condition_mileage, Contacts.fragment_public_car_mileage, "meleage_car");
                    Contacts.popupwindow_is_on = true;
                }
                break;
            case R.id.frag_home_condition_carage:
                if (Contacts.popupwindow_is_on) {
                    frag_home_condition_carage.setTextColor(getResources().getColor(R.color.back));
                    popupWindow_public.popupWindow.dismiss();
                    Contacts.popupwindow_is_on = false;
                } else {
                    frag_home_condition_carage.setTextColor(getResources().getColor(R.color.condition_color));
                    popupWindow_public.PopupWindow_public(getActivity(),
                            frag_home_condition_carage, Contacts.fragment_public_car_age, "carage_car");
                    Contacts.popupwindow_is_on = true;
                }
                break;
            case R.id.frag_home_condition_output:
                if (Contacts.popupwindow_is_on) {
                    frag_home_condition_output.setTextColor(getResources().getColor(R.color.back));
                    popupWindow_public.popupWindow.dismiss();
                    Contacts.popupwindow_is_on = false;
                } else {
                    frag_home_condition_output.setTextColor(getResources().getColor(R.color.condition_color));
                    popupWindow_public.PopupWindow_public(getActivity(),
                            frag_home_condition_output, Contacts.fragment_public_car_output, "output_car");
                    Contacts.popupwindow_is_on = true;
                }
                break;
            case R.id.frag_home_condition_rank:
                if (Contacts.popupwindow_is_on) {
                    frag_home_condition_rank.setTextColor(getResources().getColor(R.color.back));
                    popupWindow_public.popupWindow.dismiss();
                    Contacts.popupwindow_is_on = false;
                } else {
                    frag_home_condition_rank.setTextColor(getResources().getColor(R.color.condition_color));
                    popupWindow_public.PopupWindow_public(getActivity(),
                            frag_home_condition_rank, Contacts.fragment_public_car_rank, "rank_car");
                    Contacts.popupwindow_is_on = true;
                }
                break;
            case R.id.frag_home_condition_mode:
                if (Contacts.popupwindow_is_on) {
                    frag_home_condition_mode.setTextColor(getResources().getColor(R.color.back));
                    popupWindow_public.popupWindow.dismiss();
                    Contacts.popupwindow_is_on = false;
                } else {
                    frag_home_condition_mode.setTextColor(getResources().getColor(R.color.condition_color));
                    popupWindow_public.PopupWindow_public(getActivity(),
                            frag_home_condition_mode, Contacts.fragment_public_car_transmission, "mode_car");
                    Contacts.popupwindow_is_on = true;
                }
                break;
            case R.id.frag_home_condition_way:
                if (Contacts.popupwindow_is_on) {
                    frag_home_condition_way.setTextColor(getResources().getColor(R.color.back));
                    popupWindow_public.popupWindow.dismiss();
                    Contacts.popupwindow_is_on = false;
                } else {
                    frag_home_condition_way.setTextColor(getResources().getColor(R.color.condition_color));
                    popupWindow_public.PopupWindow_public(getActivity(),
                            frag_home_condition_way, Contacts.fragment_public_car_eng_mode, "way_car");
                    Contacts.popupwindow_is_on = true;
                }
                break;
            case R.id.frag_home_condition_color:
                if (Contacts.popupwindow_is_on) {
                    frag_home_condition_color.setTextColor(getResources().getColor(R.color.back));
                    popupWindow_public.popupWindow.dismiss();
                    Contacts.popupwindow_is_on = false;
                } else {
                    frag_home_condition_color.setTextColor(getResources().getColor(R.color.condition_color));
                    popupWindow_public.PopupWindow_public(getActivity(),
                            frag_home_condition_color, Contacts.fragment_public_car_color, "color_car");
                    Contacts.popupwindow_is_on = true;
                }
                break;
            default:
                break;
        }
        }



    /**
     * Nothing is attached here; listeners are attached in findViewsById and getConditionText.
     */
    @Override
    protected void setListener() {

    }

    /**
     * The dismiss callback of the PopupWindow_Car instance is set again on every start, so the
     * callback refers to this fragment's current views. The receiver is registered on the first
     * start only, as onDestroy unregisters it once.
     */
    @Override
    public void onStart() {
        super.onStart();
        // The filter is built on every start but used only on the first registration.
        IntentFilter filter = new IntentFilter();
        filter.addAction("BRAND_THIS");
        if (!receiverRegistered) {
            getActivity().registerReceiver(receiver, filter);
            receiverRegistered = true;
        }
        // For each of the eight conditions, the value "不限" does four things: it resets the label
        // to its default text, empties the matching static bound fields, removes its
        // Contacts.Screen_car key and zeroes its Contacts index. Any other value is shown and
        // passed to screen_count. The callback then refreshes the badge and reloads page 1.
        mpopupWindow_screen.myDismiss(new PopupWindow_Car.ScreenDismiss() {
            @Override
            public void dismiss(String price, String Mileage, String carage, String output, String rank,
                                String way, String type, String colors) {
                // When the toggle was checked, unchecking it re-enters onCheckedChanged. There,
                // with Contacts.popupwindow_sort_on_car still true, the screen popup is dismissed
                // and the flag is cleared. That branch is the only place the flag is set back to
                // false.
                fragment_public_car_condition_screen_text.setChecked(false);
                if (!price.equals("不限")){
                    // The price label takes its text from the "price" entry of
                    // Contacts.Screen_car; the other seven labels take the value passed in.
                    frag_home_condition_price.setText(Contacts.Screen_car.get("price"));
                    frag_home_condition_price.setTextColor(getResources().getColor(R.color.condition_color));
                    screen_count.getPrice(price);
                }else {
                    price_l = "";
                    price_u = "";
                    Contacts.Screen_car.remove("price");
                    frag_home_condition_price.setText("价格");
                    frag_home_condition_price.setTextColor(getResources().getColor(R.color.black));
                    Contacts.price_index_car =0;
                }
                if (!Mileage.equals("不限")){
                    frag_home_condition_mileage.setText(Mileage);
                    frag_home_condition_mileage.setTextColor(getResources().getColor(R.color.condition_color));
                    screen_count.getMileage(Mileage);
                }else {
                    frag_home_condition_mileage.setText("里程");
                    disance_l = "";
                    distance_u = "";
                    Contacts.Screen_car.remove("mileage");
                    frag_home_condition_mileage.setTextColor(getResources().getColor(R.color.black));
                    Contacts.mileage_index_car =0;
                }if (!carage.equals("不限")){
                    frag_home_condition_carage.setText(carage);
                    frag_home_condition_carage.setTextColor(getResources().getColor(R.color.condition_color));
                    screen_count.getCarage(carage);
                }else {
                    frag_home_condition_carage.setText("车龄");
                    frag_home_condition_carage.setTextColor(getResources().getColor(R.color.black));
                    Contacts.year_index_car =0;
                    year_u = "";
                    year_l = "";
                    Contacts.Screen_car.remove("carage");
                }
                if (!output.equals("不限")){
                    frag_home_condition_output.setText(output);
                    frag_home_condition_output.setTextColor(getResources().getColor(R.color.condition_color));
                    screen_count.getOutput(output);
                }else {
                    frag_home_condition_output.setText("排量");
                    frag_home_condition_output.setTextColor(getResources().getColor(R.color.black));
                    Contacts.output_index_car =0;
                    output_volume_l = "";
                    output_volume_u = "";
                    Contacts.Screen_car.remove("output");
                }
                if (!rank.equals("不限")){
                    frag_home_condition_rank.setText(rank);
                    frag_home_condition_rank.setTextColor(getResources().getColor(R.color.condition_color));
                    screen_count.getRank(rank);
                }else {
                    frag_home_condition_rank.setText("级别");
                    frag_home_condition_rank.setTextColor(getResources().getColor(R.color.black));
                    Contacts.rank_index_car =0;
                    form = "";
                    Contacts.Screen_car.remove("rank");
                }
                // The "way" argument drives frag_home_condition_mode and the transmission field.
                // The following "type" argument drives frag_home_condition_way and the admission
                // field.
                if (!way.equals("不限")){
                   frag_home_condition_mode.setText(way);
                    frag_home_condition_mode.setTextColor(getResources().getColor(R.color.condition_color));
                    screen_count.getMode(way);
                }else {
                    frag_home_condition_mode.setText("变速方式");
                    frag_home_condition_mode.setTextColor(getResources().getColor(R.color.black));
                    Contacts.way_index_car =0;
                    transmission = "";
                    Contacts.Screen_car.remove("way");
                }
                if (!type.equals("不限")){
                    frag_home_condition_way.setText(type);
                    frag_home_condition_way.setTextColor(getResources().getColor(R.color.condition_color));
                    screen_count.getWay(type);
                }else {
                    frag_home_condition_way.setText("发动机类型");
                    frag_home_condition_way.setTextColor(getResources().getColor(R.color.black));
                    Contacts.type_index_car =0;
                    admission = "";
                    Contacts.Screen_car.remove("type");
                }
                if (!colors.equals("不限")){
                    frag_home_condition_color.setText(colors);
                    frag_home_condition_color.setTextColor(getResources().getColor(R.color.condition_color));
                    screen_count.getColor(colors);
                }else {
                    frag_home_condition_color.setText("车身颜色");
                    frag_home_condition_color.setTextColor(getResources().getColor(R.color.black));
                    Contacts.color_index_car =0;
                    color = "";
                    Contacts.Screen_car.remove("color");
                }
                // showNum runs after the removals above so the badge counts only conditions still
                // set. page is set to 1 before the request so onSuccess takes its page-1 path.
                // list must already exist, which holds once findViewsById has run.
                showNum();
                page=1;
                list.clear();
                getCarData();
            }

            // Only unchecks the screen toggle. As in the path above, a toggle that was checked
            // resets Contacts.popupwindow_sort_on_car through onCheckedChanged.
            @Override
            public void clear() {
                fragment_public_car_condition_screen_text.setChecked(false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Builds the list, its layout managers and toggles, creates list once, and starts the first
     * load when a connection is present.
     */
    @Override
    protected void findViewsById(View view) {
        v = view;
        relative_screen_num = (RelativeLayout) view.findViewById(R.id.relative_screen_num);
        screen_num = (TextView) view.findViewById(R.id.screen_num);
        frag_public_car_num=(TextView) view.findViewById(R.id.frag_public_car_num);
        frag_public_car_empty_layout=(EmptyLayout) view.findViewById(R.id.frag_public_car_empty_layout);
        // A tap retries with the current page unchanged. For example, if a failed load-more left
        // page at 3, the retry asks for page 3 again.
        frag_public_car_empty_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCarData();
            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.frag_public_car_refreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color1, R.color.color2,
                R.color.color3, R.color.color4);
        // Pull-to-refresh calls onRefresh on this fragment.
        mSwipeRefreshLayout.setOnRefreshListener(this);

        linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Two-column grid used after the mode button switches to grid mode.
        gridLayoutManager=new GridLayoutManager(getActivity(), 2);
        mode_cut_btn=(ImageView) view.findViewById(R.id.mode_cut_btn);
        mode_cut_btn.setOnClickListener(this);
        // Vertical list manager used at start and whenever list mode is chosen.
        listLayoutManager=new LinearLayoutManager(getActivity());
        listLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The fragment instance outlives its view, so this check keeps the rows when the view is
        // created again.
        if (list == null) {
            list =new ArrayList<Bean_Car_Info.DataBean>();
        }
        adapter_frag_public_car =new Adapter_Frag_Public_Car(getActivity(),list,0);
        adapter_frag_public_car.onClick(myItemClickListener);
        mHeaderAndFooterRecyclerViewAdapter =new HeaderAndFooterRecyclerViewAdapter(adapter_frag_public_car);
        car_recyclerview=(RecyclerView) view.findViewById(R.id.frag_public_car_recyclerview);
        car_recyclerview.setLayoutManager(listLayoutManager);
        car_recyclerview.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        // mListener supplies onLoadMore for the next page and noNetWork for the footer error
        // state.
        car_recyclerview.setOnScrollListener(new mListener());

        //筛选
        fragment_public_car_condition_sort_text=(ToggleButton) view.findViewById(R.id.fragment_public_car_condition_sort_text);
        fragment_public_car_condition_sort_text.setOnClickListener(this);
        fragment_public_car_condition_sort_text.setOnCheckedChangeListener(this);
        fragment_public_car_condition_screen_text=(ToggleButton) view.findViewById(R.id.fragment_public_car_condition_screen_text);
        // The screen toggle has only a checked-change listener, so every change of its state opens
        // or closes the screen popup.
        fragment_public_car_condition_screen_text.setOnCheckedChangeListener(this);
        fragment_public_car_condition_sort=(LinearLayout) view.findViewById(R.id.fragment_public_car_condition_sort);
        fragment_public_car_condition_sort.setOnClickListener(this);
        ExLayoutManager.getInstance(car_recyclerview).setLinearOrientation(LinearLayoutManager.VERTICAL);
        // With a connection the empty layout gets type 2 and the first page is requested. Without
        // one it gets type 1, two toasts are shown, and nothing is requested until the empty
        // layout is tapped.
        if (TDevice.hasInternet()) {
            frag_public_car_empty_layout.setErrorType(2);
            getCarData();
        }else {
            frag_public_car_empty_layout.setErrorType(1);
            UIToast.showToastshort(R.string.no_network);
            UIToast.showToastshort("点击重试");
        }
        // The badge reflects conditions already held in Contacts.Screen_car.
        showNum();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the single registration made in onStart; receiverRegistered is never set back to
        // false in this class.
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Counts the entries in Contacts.Screen_car, mirrors the count into Contacts.ScreenNum_car and
     * shows it on the badge. Example: with "price" and "brand" set, the badge is visible and shows
     * "2"; an empty map hides the badge. The map is keyed by condition name, so each condition
     * counts at most once.
     */
    public void showNum(){
        Contacts.ScreenNum_car=Contacts.Screen_car.size();
        if (Contacts.Screen_car.size()!=0) {
            Contacts.ScreenNum_car=Contacts.Screen_car.size();
            relative_screen_num.setVisibility(View.VISIBLE);
            screen_num.setText("" + Contacts.Screen_car.size());
        }else{
            relative_screen_num.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on each "BRAND_THIS" broadcast. A non-empty Contacts.popup_brand_key becomes the brand
     * label and the "brand" map entry; an empty key removes both. searchData then reloads page 1,
     * which also re-reads the keyword k.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // equals("") is called on the key, so Contacts.popup_brand_key must not be null when a
            // broadcast arrives.
            if (!Contacts.popup_brand_key.equals("")){
                frag_home_condition_brand.setText(Contacts.popup_brand_key.toString());
                frag_home_condition_brand.setTextColor(getResources().getColor(R.color.condition_color));
                Contacts.Screen_car.put("brand",Contacts.popup_brand_key);
            }else{
                Contacts.Screen_car.remove("brand");
                frag_home_condition_brand.setText("品牌");
                frag_home_condition_brand.setTextColor(getResources().getColor(R.color.back));
            }
            showNum();
            searchData();
        }
    };

    /**
     * pos is used as an index into list, so it must be a valid row position. Status, mobile URL
     * and uuid must each be non-null because toString is called on them. The detail screen gets
     * them under "STATUS", "SHAREURL" and "UUID".
     */
    private OnItemClickListener myItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View v, int pos) {
            Intent intent = new Intent(getActivity(), Activity_Car_Detail.class);
            Bundle b = new Bundle();
            b.putString("STATUS", list.get(pos).getStatus().toString());
            b.putString("SHAREURL", list.get(pos).getMobile_url().toString());
            b.putString("UUID", list.get(pos).getUuid().toString());
            intent.putExtras(b);
            startActivity(intent);
        }
    };

    /**
     * Copies the "key" entry of Contacts.Screen_car into k. A missing or empty keyword removes the
     * entry and clears k, so it does not count toward the badge. The method then reloads from page
     * 1 if the list exists.
     */
    public void searchData(){
            if (Contacts.Screen_car.get("key") != null&&
                    !Contacts.Screen_car.get("key").toString().equals("")){
                // Contacts.ScreenNum_car is updated here only when a keyword is present; showNum
                // updates it in other cases.
                Contacts.ScreenNum_car=Contacts.Screen_car.size();
                k = Contacts.Screen_car.get("key").toString();
            }else {
                Contacts.Screen_car.remove("key");
                k = "";
            }
            xUtilsParams = XUtilsParams.getInstance();
            // Before the view exists only k is set; the first load in findViewsById sends it.
            if (list != null) {
                list.clear();
                page=1;
                getCarData();
            }
    }

    /**
     * Swipe refresh reloads page 1 and allows paging again. list is not cleared here; onSuccess
     * clears it when page 1 comes back, so old rows stay visible while the refresh runs.
     */
    @Override
    public void onRefresh() {
        // After this, onError decides by page number instead of always showing the empty layout.
        isLoadMore = true;
        hasMore = true;
        if (TDevice.hasInternet()) {
            page = 1;
            getCarData();
        } else {
            // With no connection the request is skipped, so the spinner must be stopped here; no
            // callback will stop it.
            frag_public_car_empty_layout.setErrorType(3);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Paging hooks for the base scroll listener: onLoadMore fetches the next page, and noNetWork
     * only changes the footer.
     */
    private class mListener extends RecyclerViewScrollListener {
        @Override
        public void onLoadMore() {
            // Load-more is skipped while a refresh is spinning and after paging has ended.
            // Example: on page 2 with hasMore true, a scroll to the end shows the Loading footer,
            // raises page to 3, sets dataismor and requests page 3.
            if (list != null && hasMore && !mSwipeRefreshLayout.isRefreshing()) {
                isLoadMore = true;
                RecyclerViewStateUtils.setFooterViewState(getActivity(), car_recyclerview,
                        6, LoadingFooter.State.Loading, null);
                page++;
                dataismor = true;
                getCarData();
            }
        }
        @Override
        public void noNetWork() {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), car_recyclerview,
                    6, LoadingFooter.State.NetWorkError, null);
            UIToast.showToastshort(R.string.no_network);
        }
    }
    /**
     * Finds the nine labels, makes this fragment their click listener and restores any stored
     * condition text from Contacts.Screen_car. It then gives every label the same width and
     * installs the PopupWindow_public callbacks that apply or reset a choice.
     */
    private void getConditionText(View v) {
        wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Each label is 2/9 of the display width, using integer math: a 1080 px display gives
        // 1080*2/9 = 240 px, and 1000 px gives 222 px after rounding down. The same params object
        // is set on all nine labels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width * 2 / 9,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        frag_home_condition_brand = (TextView) v.findViewById(R.id.frag_home_condition_brand);
        frag_home_condition_brand .setOnClickListener(this);
        frag_home_condition_brand.setTextColor(this.getResources().getColor(R.color.back));
        frag_home_condition_price = (TextView) v.findViewById(R.id.frag_home_condition_price);
        frag_home_condition_price.setOnClickListener(this);
        frag_home_condition_price.setTextColor(this.getResources().getColor(R.color.back));
        // A label restored from the map is coloured condition_color; a label with no stored value
        // keeps the back colour set just above.
        if (Contacts.Screen_car.get("price")!=null) {
            frag_home_condition_price.setText(Contacts.Screen_car.get("price").toString());
            frag_home_condition_price.setTextColor(this.getResources().getColor(R.color.condition_color));
        }
        frag_home_condition_mileage = (TextView) v.findViewById(R.id.frag_home_condition_mileage);
        frag_home_condition_mileage.setOnClickListener(this);
        frag_home_condition_mileage.setTextColor(this.getResources().getColor(R.color.back));
        if (Contacts.Screen_car.get("mileage")!=null) {
            frag_home_condition_mileage.setText(Contacts.Screen_car.get("mileage").toString());
            frag_home_condition_mileage.setTextColor(this.getResources().getColor(R.color.condition_color));
        }
        frag_home_condition_carage = (TextView) v.findViewById(R.id.frag_home_condition_carage);
        frag_home_condition_carage.setOnClickListener(this);
        frag_home_condition_carage.setTextColor(this.getResources().getColor(R.color.back));
        if (Contacts.Screen_car.get("carage")!=null) {
            frag_home_condition_carage.setText(Contacts.Screen_car.get("carage").toString());
            frag_home_condition_carage.setTextColor(this.getResources().getColor(R.color.condition_color));
        }
        frag_home_condition_output = (TextView) v.findViewById(R.id.frag_home_condition_output);
        frag_home_condition_output.setOnClickListener(this);
        frag_home_condition_output.setTextColor(this.getResources().getColor(R.color.back));
        if (Contacts.Screen_car.get("output")!=null) {
            frag_home_condition_output.setText(Contacts.Screen_car.get("output").toString());
            frag_home_condition_output.setTextColor(this.getResources().getColor(R.color.condition_color));
        }
        frag_home_condition_rank = (TextView) v.findViewById(R.id.frag_home_condition_rank);
        frag_home_condition_rank.setOnClickListener(this);
        frag_home_condition_rank.setTextColor(this.getResources().getColor(R.color.back));
        if (Contacts.Screen_car.get("rank")!=null) {
            frag_home_condition_rank.setText(Contacts.Screen_car.get("rank").toString());
            frag_home_condition_rank.setTextColor(this.getResources().getColor(R.color.condition_color));
        }
        frag_home_condition_mode = (TextView) v.findViewById(R.id.frag_home_condition_mode);
        frag_home_condition_mode.setOnClickListener(this);
        frag_home_condition_mode.setTextColor(this.getResources().getColor(R.color.back));
        if (Contacts.Screen_car.get("way")!=null) {
            frag_home_condition_mode.setText(Contacts.Screen_car.get("way").toString());
            frag_home_condition_mode.setTextColor(this.getResources().getColor(R.color.condition_color));
        }
        frag_home_condition_way = (TextView) v.findViewById(R.id.frag_home_condition_way);
        frag_home_condition_way.setOnClickListener(this);
        frag_home_condition_way.setTextColor(this.getResources().getColor(R.color.back));
        if (Contacts.Screen_car.get("type")!=null) {
            frag_home_condition_way.setText(Contacts.Screen_car.get("type").toString());
            frag_home_condition_way.setTextColor(this.getResources().getColor(R.color.condition_color));
        }
        frag_home_condition_color = (TextView) v.findViewById(R.id.frag_home_condition_color);
        frag_home_condition_color.setOnClickListener(this);
        frag_home_condition_color.setTextColor(this.getResources().getColor(R.color.back));
        if (Contacts.Screen_car.get("color")!=null) {
            frag_home_condition_color.setText(Contacts.Screen_car.get("color").toString());
            frag_home_condition_color.setTextColor(this.getResources().getColor(R.color.condition_color));
        }

        frag_home_condition_brand.setLayoutParams(lp);
        frag_home_condition_price.setLayoutParams(lp);
        frag_home_condition_mileage.setLayoutParams(lp);
        frag_home_condition_carage.setLayoutParams(lp);
        frag_home_condition_output.setLayoutParams(lp);
        frag_home_condition_rank.setLayoutParams(lp);
        frag_home_condition_mode.setLayoutParams(lp);
        frag_home_condition_way.setLayoutParams(lp);
        frag_home_condition_color.setLayoutParams(lp);

        // setConditionData gets the popup's tag and the chosen index into the option array that
        // was shown for that tag. setClickPopu gets only the tag.
        popupWindow_public.setOnClickListener(new PopupWindow_public.PopuptWindowListener() {
            @Override
            public void setConditionData(String tag, int pos) {
                // Index 0 is the reset choice: the label returns to its default text from
                // Contacts, its key leaves Contacts.Screen_car and
                // Contacts.Screen_Default_Choice_car, and its query fields are emptied. Any other
                // index shows that option and gives it to screen_count; for most tags it is also
                // stored in Contacts.Screen_car. Example: "price_car" with pos 3 shows
                // Contacts.fragment_public_car_price[3] under "price".
                if (pos != 0) {
                    if (tag.equals("price_car")){
                        frag_home_condition_price.setText(Contacts.fragment_public_car_price[pos]);
                        frag_home_condition_price.setTextColor(getResources().getColor(R.color.condition_color));
                        screen_count.getPrice(Contacts.fragment_public_car_price[pos]);
                        Contacts.Screen_car.put("price",Contacts.fragment_public_car_price[pos]);
                    }
                    if (tag.equals("meleage_car")){
                        frag_home_condition_mileage.setText(Contacts.fragment_public_car_mileage[pos]);
                        frag_home_condition_mileage.setTextColor(getResources().getColor(R.color.condition_color));
                        screen_count.getMileage(Contacts.fragment_public_car_mileage[pos]);
                        Contacts.Screen_car.put("mileage",Contacts.fragment_public_car_mileage[pos]);
                    }
                    if (tag.equals("carage_car")){
                        frag_home_condition_carage.setText(Contacts.fragment_public_car_age[pos]);
                        frag_home_condition_carage.setTextColor(getResources().getColor(R.color.condition_color));
                        screen_count.getCarage(Contacts.fragment_public_car_age[pos]);
                        Contacts.Screen_car.put("carage",Contacts.fragment_public_car_age[pos]);
                    }
                    if (tag.equals("output_car")){
                        frag_home_condition_output.setText(Contacts.fragment_public_car_output[pos]);
                        frag_home_condition_output.setTextColor(getResources().getColor(R.color.condition_color));
                        screen_count.getOutput(Contacts.fragment_public_car_output[pos]);
                        Contacts.Screen_car.put("output",Contacts.fragment_public_car_output[pos]);
                    }
                    // The rank branch passes the option to screen_count and the label but writes
                    // no "rank" entry to Contacts.Screen_car, so it does not change the badge.
                    if (tag.equals("rank_car")){
                        frag_home_condition_rank.setText(Contacts.fragment_public_car_rank[pos]);
                        frag_home_condition_rank.setTextColor(getResources().getColor(R.color.condition_color));
                        screen_count.getRank(Contacts.fragment_public_car_rank[pos]);
                    }
                    if (tag.equals("mode_car")){
                        frag_home_condition_mode.setText(Contacts.fragment_public_car_transmission[pos]);
                        frag_home_condition_mode.setTextColor(getResources().getColor(R.color.condition_color));
                        screen_count.getMode(Contacts.fragment_public_car_transmission[pos]);
                        Contacts.Screen_car.put("way",Contacts.fragment_public_car_transmission[pos]);
                    }
                    if (tag.equals("way_car")){
                        frag_home_condition_way.setText(Contacts.fragment_public_car_eng_mode[pos]);
                        frag_home_condition_way.setTextColor(getResources().getColor(R.color.condition_color));
                        screen_count.getWay(Contacts.fragment_public_car_eng_mode[pos]);
                        Contacts.Screen_car.put("type",Contacts.fragment_public_car_eng_mode[pos]);
                    }
                    if (tag.equals("color_car")){
                        frag_home_condition_color.setText(Contacts.fragment_public_car_color[pos]);
                        frag_home_condition_color.setTextColor(getResources().getColor(R.color.condition_color));
                        screen_count.getColor(Contacts.fragment_public_car_color[pos]);
                        Contacts.Screen_car.put("color",Contacts.fragment_public_car_color[pos]);
                    }
                    // Both the on and off texts are set so the toggle shows the chosen sort
                    // whatever its state, then the toggle is unchecked. Sort is never stored in
                    // Contacts.Screen_car, so it never counts toward the badge.
                    if (tag.equals("sort_car")){
                        fragment_public_car_condition_sort_text.setTextOn(Contacts.fragment_public_car_sort[pos]);
                        fragment_public_car_condition_sort_text.setTextOff(Contacts.fragment_public_car_sort[pos]);
                        fragment_public_car_condition_sort_text.setTextColor(getResources().getColor(R.color.condition_color));
                        fragment_public_car_condition_sort_text.setChecked(false);
                        screen_count.getSort(Contacts.fragment_public_car_sort[pos]);
                    }
                }else{
                    // The default texts used here (Contacts.price and the others) are also the
                    // values setClickPopu compares against to decide whether a label is unset.
                    if (tag.equals("price_car")){
                        frag_home_condition_price.setText(Contacts.price);
                        frag_home_condition_price.setTextColor(getResources().getColor(R.color.black));
                        Contacts.Screen_car.remove("price");
                        Contacts.Screen_Default_Choice_car.remove("price");
                        price_l = "";
                        price_u = "";
                    }
                    if (tag.equals("meleage_car")){
                        frag_home_condition_mileage.setText(Contacts.mileage);
                        frag_home_condition_mileage.setTextColor(getResources().getColor(R.color.black));
                        Contacts.Screen_car.remove("mileage");
                        Contacts.Screen_Default_Choice_car.remove("mileage");
                        distance_u = "";
                        disance_l = "";
                    }
                    if (tag.equals("carage_car")){
                        frag_home_condition_carage.setText(Contacts.carage);
                        frag_home_condition_carage.setTextColor(getResources().getColor(R.color.black));
                        Contacts.Screen_car.remove("carage");
                        Contacts.Screen_Default_Choice_car.remove("carage");
                        year_l = "";
                        year_u = "";
                    }
                    if (tag.equals("output_car")){
                        frag_home_condition_output.setText(Contacts.output);
                        frag_home_condition_output.setTextColor(getResources().getColor(R.color.black));
                        Contacts.Screen_car.remove("output");
                        Contacts.Screen_Default_Choice_car.remove("output");
                        output_volume_u = "";
                        output_volume_l = "";
                    }
                    if (tag.equals("rank_car")){
                        frag_home_condition_rank.setText(Contacts.rank);
                        frag_home_condition_rank.setTextColor(getResources().getColor(R.color.black));
                        Contacts.Screen_car.remove("rank");
                        Contacts.Screen_Default_Choice_car.remove("rank");
                        form = "";
                    }
                    if (tag.equals("mode_car")){
                        frag_home_condition_mode.setText(Contacts.mode);
                        frag_home_condition_mode.setTextColor(getResources().getColor(R.color.black));
                        Contacts.Screen_car.remove("way");
                        Contacts.Screen_Default_Choice_car.remove("way");
                        transmission = "";
                    }
                    if (tag.equals("way_car")){
                        frag_home_condition_way.setText(Contacts.way);
                        frag_home_condition_way.setTextColor(getResources().getColor(R.color.black));
                        Contacts.Screen_car.remove("type");
                        Contacts.Screen_Default_Choice_car.remove("type");
                        admission = "";
                    }
                    if (tag.equals("color_car")){
                        frag_home_condition_color.setText(Contacts.color);
                        frag_home_condition_color.setTextColor(getResources().getColor(R.color.black));
                        Contacts.Screen_car.remove("color");
                        Contacts.Screen_Default_Choice_car.remove("color");
                        color = "";
                    }
                    // Resetting sort empties both sort and method and restores "默认排序" as both
                    // texts; setClickPopu checks the off text against that string.
                    if (tag.equals("sort_car")){
                        fragment_public_car_condition_sort_text.setTextOff("默认排序");
                        fragment_public_car_condition_sort_text.setTextOn("默认排序");
                        fragment_public_car_condition_sort_text.setTextColor(getResources().getColor(R.color.back));
                        fragment_public_car_condition_sort_text.setChecked(false);
                        sort = "";
                        method = "";
                    }
                }
                // Every choice, whether an apply or a reset, refreshes the badge, clears the rows
                // and reloads page 1.
                showNum();
                list.clear();
                page=1;
                getCarData();
            }
            // A label goes back to black only when its text still equals its default from
            // Contacts; a label showing a chosen option keeps condition_color. For sort, the
            // toggle is unchecked and gets the back colour while its off text is still "默认排序",
            // otherwise condition_color.
            @Override
            public void setClickPopu(String tag) {
                if (tag.equals("sort_car")){
                    fragment_public_car_condition_sort_text.setChecked(false);
                    if ( fragment_public_car_condition_sort_text.getTextOff().toString().equals("默认排序")){
                        fragment_public_car_condition_sort_text.setTextColor(
                                getResources().getColor(R.color.back));}
                    else{
                        fragment_public_car_condition_sort_text.setTextColor(
                                getResources().getColor(R.color.condition_color));}
                }
                if (tag.equals("price_car") && frag_home_condition_price.getText().equals(Contacts.price)){
                    frag_home_condition_price.setTextColor(getResources().getColor(R.color.black));
                }
                if (tag.equals("meleage_car")&&frag_home_condition_mileage.getText().equals(Contacts.mileage)){
                    frag_home_condition_mileage.setTextColor(getResources().getColor(R.color.black));
                }
                if (tag.equals("carage_car")&&frag_home_condition_carage.getText().equals(Contacts.carage)){
                    frag_home_condition_carage.setTextColor(getResources().getColor(R.color.black));
                }
                if (tag.equals("output_car")&&frag_home_condition_output.getText().equals(Contacts.output)){
                    frag_home_condition_output.setTextColor(getResources().getColor(R.color.black));
                }
                if (tag.equals("rank_car")&&frag_home_condition_rank.getText().equals(Contacts.rank)){
                    frag_home_condition_rank.setTextColor(getResources().getColor(R.color.black));
                }
                if (tag.equals("mode_car")&&frag_home_condition_mode.getText().equals(Contacts.mode)){
                    frag_home_condition_mode.setTextColor(getResources().getColor(R.color.black));
                }
                if (tag.equals("way_car")&&frag_home_condition_way.getText().equals(Contacts.way)){
                    frag_home_condition_way.setTextColor(getResources().getColor(R.color.black));
                }
                if (tag.equals("color_car")&&frag_home_condition_color.getText().equals(Contacts.color)){
                    frag_home_condition_color.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });
    }

    /**
     * Handles both toggles. A setChecked call made here re-enters this method only when it
     * actually changes the state.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.fragment_public_car_condition_sort_text:
                // While the screen popup is open the sort toggle cannot stay checked; it is
                // unchecked at once.
                if (Contacts.popupwindow_sort_on_car) {
                    fragment_public_car_condition_sort_text.setChecked(false);
                } else {
                    // If a public popup is already open, checking sort closes that popup instead
                    // of opening the sort list, as in onClickEvent.
                    if (Contacts.popupwindow_is_on) {
                        popupWindow_public.popupWindow.dismiss();
                        fragment_public_car_condition_sort_text.setChecked(false);
                        Contacts.popupwindow_is_on = false;
                    } else {
                        // Only the change to checked opens the sort popup, anchored to the sort
                        // container. A change to unchecked falls through with no action;
                        // setConditionData and setClickPopu uncheck the toggle afterwards.
                        if (fragment_public_car_condition_sort_text.isChecked()) {
                            fragment_public_car_condition_sort_text.setChecked(true);
                            fragment_public_car_condition_sort_text.setTextColor(getResources().getColor(R.color.condition_color));
                            popupWindow_public.PopupWindow_public(this.getActivity(),
                                    fragment_public_car_condition_sort, Contacts.fragment_public_car_sort,
                                    "sort_car");
                            Contacts.popupwindow_is_on = true;
                        }
                    }
                }
                break;
            case R.id.fragment_public_car_condition_screen_text:
                // Any change of the screen toggle flips the popup: it opens while the flag is
                // false and is dismissed while it is true, whichever way the toggle moved.
                // Example: the dismiss callback unchecks the toggle, the flag is still true, so
                // dismiss runs and the flag becomes false.
                if (!Contacts.popupwindow_sort_on_car) {
                    mpopupWindow_screen.PopupWindow_Car(getActivity(), fragment_public_car_condition_sort,0,2);
                    Contacts.popupwindow_sort_on_car = true;
                }else{
                    mpopupWindow_screen.dismiss();
                    Contacts.popupwindow_sort_on_car = false;
                }
                break;
            default:
                break;
        }

    }
    /**
     * Sends one request with every static condition field, the keyword k, the current page,
     * agencyNo, and the brand ids read from Contacts at call time (popup_make_id, popup_sid,
     * popup_style_id). Callers that start a new search set page to 1 first. The reply handlers
     * then choose between the empty layout, the footer end state and merging rows.
     */
    public void getCarData() {
                xUtilsParams.getCarData(province_id, Contacts.popup_make_id, Contacts.popup_sid, Contacts.popup_style_id,
                        k, price_l , disance_l , year_l, output_volume_l, price_u ,
                        distance_u ,year_u	, output_volume_u, sort,method,page,agencyNo, form, transmission,
                        admission, color, new Callback.CacheCallback<String>() {
                            @Override
                            public boolean onCache(String s) {
                                // Returning false means xUtils does not take a cached string as
                                // the result.
                                return false;
                            }

                            @Override
                            public void onSuccess(String s) {
                                // Stops the swipe spinner for refreshes and for ordinary loads
                                // alike.
                                mSwipeRefreshLayout.setRefreshing(false);
                                // onError hides the count text; a reply shows it again.
                                frag_public_car_num.setVisibility(View.VISIBLE);
                                Gson gson=new Gson();
                                // Gson maps the whole reply into Bean_Car_Info, and fromJson
                                // throws JsonSyntaxException on malformed JSON.
                                final Bean_Car_Info carInfo=gson.fromJson(s,
                                        Bean_Car_Info.class);
                                if (carInfo.isSuccess()) {
                                    List<Bean_Car_Info.DataBean> mlist=carInfo.getData();
                                    // The badge is refreshed on every successful reply, before the
                                    // data is checked.
                                    showNum();
                                    // A successful reply with null data counts as "no results". On
                                    // page 1 that is the empty state. On a later page it means
                                    // paging has reached the end, so hasMore stops further
                                    // onLoadMore calls. The return skips the count text below, so
                                    // page 1 sets the reply's total here, and clears dataismor.
                                    if (mlist == null) {
                                        if (page ==1) {
                                            frag_public_car_empty_layout.setErrorType(8);
                                            frag_public_car_num.setText("共"+carInfo.getTotal()+"辆认证车");
                                        }else{
                                            hasMore = false;
                                            RecyclerViewStateUtils.setFooterViewState(
                                                    getActivity(), car_recyclerview,
                                                    6, LoadingFooter.State.TheEnd, null);
                                        }
                                        dataismor = false;
                                        return;
                                    }
                                    // With non-null data the empty layout gets type -1, paging is
                                    // allowed again and the footer returns to Normal before the
                                    // rows are merged.
                                    frag_public_car_empty_layout.setErrorType(-1);
                                    hasMore = true;
                                    RecyclerViewStateUtils.setFooterViewState(getActivity(),
                                            car_recyclerview, 6, LoadingFooter.State.Normal,null);
                                    // Page 1 replaces the rows and scrolls to the top; a later
                                    // page is appended. Example: 20 rows on page 1 and 20 on page
                                    // 2 give 40 rows.
                                    if (page ==1){
                                        list.clear();
                                        //如果是第一页的数据 滚动到头部
                                        car_recyclerview.scrollToPosition(0);
                                    }
                                    list.addAll(mlist);
                                    // The adapter mode follows the current layout mode, 0 for list
                                    // and 1 for grid, as in onClickEvent.
                                    if (Contacts.fragment_public_car_mode) {
                                        adapter_frag_public_car.getCarList(getActivity(), list, 0);
                                    } else {
                                        adapter_frag_public_car.getCarList(getActivity(), list, 1);
                                    }
                                    adapter_frag_public_car.onClick(myItemClickListener);

                                }else{
                                    // A failed reply to a load-more ends paging with the TheEnd
                                    // footer. A failed first load or search shows the empty layout
                                    // with type 8.
                                    if (dataismor) {
                                        hasMore = false;
                                        RecyclerViewStateUtils.setFooterViewState(
                                                getActivity(), car_recyclerview,
                                                6, LoadingFooter.State.TheEnd, null);
                                    }else{
                                        frag_public_car_empty_layout.setErrorType(8);
                                    }
                                }
                                // The count text reads "共N辆认证车" with the reply's total only while
                                // at least one condition is active, and is blank otherwise.
                                // getTotal must not be null because toString is called on it. This
                                // runs after both failed replies and replies with data.
                                if (Contacts.Screen_car.size()==0) {
                                    frag_public_car_num.setText("");
                                }else{
                                    frag_public_car_num.setText("共"+carInfo.getTotal().toString()+"辆认证车");
                                }
                                dataismor = false;
                            }

                            // Hides the count text, which onSuccess shows again. Before any
                            // refresh or load-more has happened, every error shows the empty
                            // layout. After that, page 1 shows the empty layout and a later page
                            // ends paging. Example: an error on page 4 sets hasMore to false and
                            // shows TheEnd, and page stays at 4.
                            @Override
                            public void onError(Throwable throwable, boolean b) {
                                mSwipeRefreshLayout.setRefreshing(false);
                                frag_public_car_num.setVisibility(View.GONE);
                                if (isLoadMore) {
                                    if (page ==1){
                                        frag_public_car_empty_layout.setErrorType(8);
                                    }else{
                                        hasMore = false;
                                        RecyclerViewStateUtils.setFooterViewState(
                                                getActivity(), car_recyclerview,
                                                6, LoadingFooter.State.TheEnd, null);
                                    }
                                }else{
                                    frag_public_car_empty_layout.setErrorType(8);
                                }
                                dataismor = false;
                            }

                            // A cancelled request changes nothing here; dataismor keeps its value.
                            @Override
                            public void onCancelled(Callback.CancelledException e) {
                            }

                            @Override
                            public void onFinished() {
                                // Stops the spinner again once the request ends, whether it
                                // succeeded or failed.
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
