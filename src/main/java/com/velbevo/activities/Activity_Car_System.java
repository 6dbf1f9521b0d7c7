/*
 * Lists the car series of one brand and opens the style list for the series picked. getData
 * fetches the series for the brand id and parses them with Gson. A row tap records the series in
 * static Contacts fields picked by tag, then opens Activity_Car_Style with the tag, the series id
 * and name, and the brand name and id. A receiver for ACTIVITY_SYSTEM is registered in
 * findViewById and removed in onDestroy, and it closes this screen when the style screen finishes
 * a choice. The "none" row clears the series and the style for the tag's group, then broadcasts
 * ACTIVITY_BRAND plus the tag's own action before closing.
 */
package com.velbevo.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbevo.R;
import com.velbevo.adapters.Adapter_Car_System;
import com.velbevo.bases.BaseActivity;
import com.velbevo.entities.Bean_Car_Systems;
import com.velbevo.http.SimpleCallback;
import com.velbevo.http.XUtilsParams;
import com.velbevo.inter.OnClickListener;
import com.velbevo.utils.Contacts;
import com.velbevo.utils.IntentUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;


/**
 * 车系
 */
public class Activity_Car_System extends BaseActivity {
    private TextView activity_car_system_brand;
    private RelativeLayout activity_car_system_back, activity_car_system_no;
    private ImageButton activity_car_system_clear_brand;
    private ListView activity_car_system_listview;
    private Adapter_Car_System adapter_car_system;
    private ArrayList<Bean_Car_Systems> list = new ArrayList<Bean_Car_Systems>();
    private String car_brand, car_id;
    /**
     * Passed on unchanged to Activity_Car_Style. The groups match that screen: 1 and 4 use the
     * plain Contacts fields, 2 and 5 the popup_ ones, and 3 the sub_ ones.
     */
    private int tag;
    private XUtilsParams xUtilsParams;
    /**
     * Any ACTIVITY_SYSTEM broadcast closes this screen, whatever the tag.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void getIntents(Bundle bundle) {
        tag = bundle.getInt("tag");
        // brand must be present, since toString is called on its value.
        car_brand = bundle.getString("brand").toString();
        car_id = bundle.getString("cid");
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_car_system);
        xUtilsParams = XUtilsParams.getInstance();
    }

    @Override
    protected void findViewById() {
        IntentFilter inf = new IntentFilter();
        inf.addAction("ACTIVITY_SYSTEM");
        // Registered here and unregistered in onDestroy, so the pair stays balanced only while
        // findViewById runs once per instance.
        registerReceiver(receiver, inf);
        activity_car_system_clear_brand = (ImageButton) findViewById(R.id.activity_car_system_clear_brand);
        activity_car_system_clear_brand.setOnClickListener(this);
        activity_car_system_no = (RelativeLayout) findViewById(R.id.activity_car_system_no);
        activity_car_system_no.setOnClickListener(this);
        activity_car_system_back = (RelativeLayout) findViewById(R.id.activity_car_system_back);
        activity_car_system_back.setOnClickListener(this);
        activity_car_system_brand = (TextView) findViewById(R.id.activity_car_system_brand);
        activity_car_system_listview = (ListView) findViewById(R.id.activity_car_system_listview);
        adapter_car_system = new Adapter_Car_System(this, list);
        activity_car_system_brand.setText(car_brand);
        activity_car_system_listview.setAdapter(adapter_car_system);
        adapter_car_system.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v, int pos) {
                // Records the series in the tag's Contacts group before opening the style list, so
                // the series stays selected even if the user backs out of that list.
                if (tag == 1 || tag == 4) {
                    Contacts.sid = list.get(pos).getId();
                    Contacts.brand_key = list.get(pos).getName().toString();
                }
                // 弹出
                if (tag == 2|| tag == 5) {
                    Contacts.popup_sid = list.get(pos).getId();
                    Contacts.popup_brand_key = list.get(pos).getName()
                            .toString();
                }
                if (tag == 3) {
                    Contacts.sub_sid = list.get(pos).getId();
                    Contacts.sub_brand_key = list.get(pos).getName().toString();
                }
                // These are exactly the keys Activity_Car_Style.getIntents reads. It calls
                // toString on each value, so none may be null, including cid.
                Bundle bundle = new Bundle();
                bundle.putInt("tag", tag);
                bundle.putString("sid", list.get(pos).getId());
                bundle.putString("style", list.get(pos).getName());
                bundle.putString("brand", car_brand);
                bundle.putString("cid", car_id);
                IntentUtils.startToActivity(Activity_Car_System.this,
                        Activity_Car_Style.class, bundle);
            }
        });
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    protected void initWidget() {

    }

    // 获取车系数据
    private void getData() {
        xUtilsParams.getSystemData(car_id, new SimpleCallback() {
            @Override
            public void onSuccess(String result) {
                Gson mGson = new Gson();
                Type mType = new TypeToken<ArrayList<Bean_Car_Systems>>() {
                }.getType();
                // Replaces the list field with a newly parsed ArrayList rather than filling the
                // one the adapter was built with. The row-click handler reads this field, so the
                // adapter must be handed the new list for positions to match.
                list = mGson.fromJson(result, mType);
                // On an empty response the adapter keeps its earlier list, which on first load is
                // the empty initial one.
                if (list.size() != 0) {
                    adapter_car_system.getList(list);
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.activity_car_system_back:
                finish();
                break;
            // Clearing the brand here only closes this screen.
            case R.id.activity_car_system_clear_brand:
                finish();
                break;
            // 无
            case R.id.activity_car_system_no:
                Intent intent = new Intent();
                Intent intent1 = new Intent();
                Intent intent2 = new Intent();
                Intent intent3 = new Intent();
                Intent intent4 = new Intent();
                Intent i = new Intent();
                i.setAction("ACTIVITY_BRAND");
                intent.setAction("BRAND");
                intent1.setAction("BRAND_CAR");
                intent2.setAction("BRAND_SUB");
                intent3.setAction("BRAND_THE");
                intent4.setAction("BRAND_THIS");
                // Unlike the style screen, this path clears both the series id and the style id,
                // leaves the brand key alone and sends no ACTIVITY_SYSTEM; it closes itself with
                // finish instead. Tags 1 and 4 clear the same fields and differ only in the action
                // sent.
                if (tag == 1) {
                    Contacts.sid = "";
                    Contacts.style_id = "";
                    sendBroadcast(i);
                    sendBroadcast(intent);
                }
                 if (tag == 4) {
                    Contacts.sid = "";
                    Contacts.style_id = "";
                    sendBroadcast(i);
                    sendBroadcast(intent3);
                }
                 if (tag == 5) {
                    Contacts.popup_sid = "";
                    Contacts.popup_style_id = "";
                    sendBroadcast(i);
                    sendBroadcast(intent4);
                }
                if (tag == 2) {
                    Contacts.popup_sid = "";
                    Contacts.popup_style_id = "";
                    sendBroadcast(i);
                    sendBroadcast(intent1);
                }
                if (tag == 3) {
                    Contacts.sub_sid = "";
                    Contacts.sub_style_id = "";
                    sendBroadcast(intent2);
                    sendBroadcast(i);
                }
                finish();
                break;
            default:
                break;
        }
    }
}
