/*
 * Shows an A–Z list of car brands fetched from the server. The user can jump to a letter with the
 * SideBar or search by keyword. Picking a brand records it in static Contacts fields chosen by the
 * incoming tag, then opens Activity_Car_System. The initial load and the keyword search both pass
 * their JSON to parseBrands, which fills brandList, the list shared with the adapter and read by
 * the click handler. An ACTIVITY_BRAND broadcast closes the screen, while the no-brand row clears
 * the tag's Contacts fields and broadcasts that instead.
 */
package com.velbevo.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velbevo.R;
import com.velbevo.adapters.Adapter_All_Brands;
import com.velbevo.bases.BaseActivity;
import com.velbevo.entities.Bean_Brands;
import com.velbevo.http.SimpleCallback;
import com.velbevo.inter.OnClickListener;
import com.velbevo.utils.Contacts;
import com.velbevo.utils.IntentUtils;
import com.velbevo.utils.SideBar;
import com.velbevo.utils.UIToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class Activity_All_Car_Brands extends BaseActivity {
    /**
     * Fixed letter order that parseBrands uses to walk the server's letter-keyed groups. A group
     * whose key is not one of these 26 uppercase letters is never added to the list.
     */
    public static String[] flag = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z" };
    private RelativeLayout no_brand_relative;
    private RelativeLayout activity_all_car_brand_back_btn;
    private EditText activity_all_car_brand_edit;
    private Button all_brands_clear_edit;
    private Button activity_all_car_brand_search_btn;
    private ListView activity_all_car_brands_listview;//表列

    private SideBar slidebar;
    private TextView dialog;
    private Adapter_All_Brands mAdapter_All_Brands;
    private int tag=0;//来源标识，决定选中品牌写入的 Contacts 字段及清空时发送的广播
    /**
     * The same list instance is handed to the adapter and read by position in the item click
     * handler, so its order must match what the adapter displays. parseBrands only appends to it,
     * and it is emptied just before a keyword search.
     */
    private List<Bean_Brands> brandList = new ArrayList<>();
    //接收广播
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with action ACTIVITY_BRAND closes this screen, whatever extras it
            // carries.
            finish();
        }
    };

    @Override
    protected void getIntents(Bundle b) {

    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_all_car_brand);
    }

    @Override
    protected void findViewById() {
        // The tag is read before the listeners below are set, so they see the caller's value. A
        // missing extra gives 0, which matches no branch: picking a brand then writes no Contacts
        // field, and the no-brand row clears nothing.
        tag=getIntent().getIntExtra("tag", 0);
        // Registering here pairs with unregisterReceiver in onDestroy, so the receiver stays live
        // for the whole activity lifetime, not only while the screen is visible.
        IntentFilter filter = new IntentFilter();
        // 指定BroadcastReceiver监听的Action
        filter.addAction("ACTIVITY_BRAND");
        // 注册BroadcastReceiver
        registerReceiver(receiver, filter);
        dialog = (TextView) findViewById(R.id.dialog);
        slidebar = (SideBar) findViewById(R.id.slidebar);
        slidebar.setTextView(dialog);
        slidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = mAdapter_All_Brands.getPositionForSection(s.charAt(0));
                // getPositionForSection returns -1 when no brand starts with the touched letter.
                // For example, touching Q when there are no Q brands leaves the list where it is.
                if (position != -1) {
                    activity_all_car_brands_listview.setSelection(position);
                }
            }
        });

        all_brands_clear_edit = (Button) findViewById(R.id.all_brands_clear_edit);
        all_brands_clear_edit.setOnClickListener(this);
        activity_all_car_brand_search_btn = (Button) findViewById(R.id.activity_all_car_brand_search_btn);
        activity_all_car_brand_search_btn.setOnClickListener(this);
        activity_all_car_brand_edit = (EditText) findViewById(R.id.activity_all_car_brand_edit);
        activity_all_car_brand_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Showing and hiding are split across two callbacks. Any non-empty text shows the
                // clear button here, and afterTextChanged hides it once the text is empty,
                // including after the clear button sets the text to an empty string.
                if (s.length()>0){
                    all_brands_clear_edit.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()==0){
                    all_brands_clear_edit.setVisibility(View.GONE);
                }
            }
        });

        no_brand_relative = (RelativeLayout) findViewById(R.id.no_brand_relative);
        no_brand_relative.setOnClickListener(this);
        activity_all_car_brand_back_btn = (RelativeLayout) findViewById(R.id.activity_all_car_brand_back_btn);
        activity_all_car_brand_back_btn.setOnClickListener(this);
        activity_all_car_brands_listview = (ListView) findViewById(R.id.activity_all_car_brands_listview);
        // The adapter is built over the still-empty brandList, so the list starts blank until
        // getData's response is parsed.
        mAdapter_All_Brands = new Adapter_All_Brands(Activity_All_Car_Brands.this, brandList);
        activity_all_car_brands_listview.setAdapter(mAdapter_All_Brands);

        mAdapter_All_Brands.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v, int pos) {
                // The tag picks which Contacts pair receives the brand id and name: 1 or 4 the
                // main fields, 2 or 5 the popup fields, 3 the sub fields. The tag itself is
                // forwarded in the bundle either way.
                if(tag==1||tag==4){
                    Contacts.make_id=brandList.get(pos).getId();
                    Contacts.brand_key=brandList.get(pos).getName().toString();
                }
                if(tag==2||tag==5){
                    Contacts.popup_make_id=brandList.get(pos).getId();
                    Contacts.popup_brand_key=brandList.get(pos).getName().toString();
                }
                if(tag==3){
                    Contacts.sub_make_id=brandList.get(pos).getId();
                    Contacts.sub_brand_key=brandList.get(pos).getName().toString();
                }
                // Activity_Car_System receives the brand name under brand, its id under cid and
                // the unchanged tag, whatever the tag value.
                Bundle bundle=new Bundle();
                bundle.putString("brand",brandList.get(pos).getName().toString());
                bundle.putString("cid",brandList.get(pos).getId().toString());
                bundle.putInt("tag",tag);
                IntentUtils.startToActivity(Activity_All_Car_Brands.this,Activity_Car_System.class,bundle);
            }
        });

        // Loads the full brand list once, after the adapter and listeners exist, so parseBrands
        // can refresh the adapter.
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销BroadcastReceiver
        unregisterReceiver(receiver);
    }

    @Override
    protected void initWidget() {

    }

    private void getData() {
        // Unfiltered initial load. Errors only get SimpleCallback's default handling and leave the
        // list as it was.
        xUtilsParams.getBrandsData(new SimpleCallback() {
            @Override
            public boolean onCache(String s) {
                return false;
            }

            @Override
            public void onSuccess(String s) {
                parseBrands(s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                return;
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Expects a JSON object keyed by initial letter, each value an array of brands, e.g.
     * {"B":[...],"A":[...]}. Groups are appended A before B regardless of their order in the JSON.
     * An empty object shows the no-result toast, but the adapter is still refreshed.
     */
    public void parseBrands(String t){
        Map<String, List<Bean_Brands>> listMap;
        listMap = JSON.parseObject(t, new TypeReference<Map<String, List<Bean_Brands>>>() {
        });

        if (listMap.size()==0) {
            UIToast.showToastlong("暂未搜到品牌，修改搜索条件试试");
        }
        //将多个品牌按A,B,C...等分类并加入brandList中
        for (int i = 0; i < flag.length; i++) {
            final String key = flag[i];
            if (listMap.get(flag[i]) != null) {
                brandList.addAll(listMap.get(key));
            }
        }
        // Passes the same list back to the adapter after appending, so the adapter sees the full
        // current contents of brandList.
        mAdapter_All_Brands.getNotify(Activity_All_Car_Brands.this,brandList);

    }
    /**
     * Callback for the search button. The button clears brandList before sending the request, so
     * parsed results replace the previous list instead of adding to it.
     */
    private Callback.CacheCallback callback=new SimpleCallback() {
        @Override
        public boolean onCache(String s) {
            return false;
        }

        @Override
        public void onSuccess(String s) {
            // A bare empty JSON array is treated as no match and handled before parseBrands, which
            // expects an object keyed by letter.
            if (s.equals("[]")) {
                UIToast.showToastlong("暂未搜到品牌，修改搜索条件试试");
            }else {
                parseBrands(s);
            }
        }

        @Override
        public void onError(Throwable throwable, boolean b) {
            super.onError(throwable, b);
            return;
        }

        @Override
        public void onCancelled(CancelledException e) {

        }

        @Override
        public void onFinished() {

        }
    };

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()){
            case R.id.activity_all_car_brand_back_btn:
                finish();
                break;
            case R.id.no_brand_relative:
                Intent intent = new Intent();
                Intent intent1 = new Intent();
                Intent intent2 = new Intent();
                Intent intent3 = new Intent();
                Intent intent4 = new Intent();
                // Each tag has its own action: 1 BRAND, 2 BRAND_CAR, 3 BRAND_SUB, 4 BRAND_THE, 5
                // BRAND_THIS. Only the intent matching the current tag is sent.
                intent.setAction("BRAND");
                intent1.setAction("BRAND_CAR");
                intent2.setAction("BRAND_SUB");
                intent3.setAction("BRAND_THE");
                intent4.setAction("BRAND_THIS");
                //清空对应来源的品牌选择并广播通知
                if (tag==1){
                    Contacts.brand_key="";
                    Contacts.make_id="";
                    Contacts.style_id="";
                    Contacts.sid="";
                    sendBroadcast(intent);
                }
                // Tags 1 and 4 clear the same main Contacts fields, including style_id and sid,
                // and differ only in the action they broadcast.
                if (tag==4){
                    Contacts.brand_key="";
                    Contacts.make_id="";
                    Contacts.style_id="";
                    Contacts.sid="";
                    sendBroadcast(intent3);
                }
                if (tag==5){
                    Contacts.popup_brand_key="";
                    Contacts.popup_make_id="";
                    Contacts.popup_style_id="";
                    Contacts.popup_sid="";
                    sendBroadcast(intent4);
                }
                if (tag==2){
                    Contacts.popup_brand_key="";
                    Contacts.popup_make_id="";
                    Contacts.popup_style_id="";
                    Contacts.popup_sid="";
                    sendBroadcast(intent1);
                }
                if (tag==3){
                    Contacts.sub_brand_key="";
                    Contacts.sub_make_id="";
                    Contacts.sub_style_id="";
                    Contacts.sub_sid="";
                    sendBroadcast(intent2);
                }
                // Closes the screen for every tag, including unknown ones that cleared nothing.
                finish();
                break;
            case R.id.activity_all_car_brand_search_btn:
                //搜索
                brandList.clear();
                // Sends the current edit text as the keyword, even when it is empty.
                xUtilsParams.getKeyWordBrandsData(activity_all_car_brand_edit.getText().toString(),callback);
                break;
            case R.id.all_brands_clear_edit:
                activity_all_car_brand_edit.setText("");
                break;
            default:
                break;
        }
    }
}
