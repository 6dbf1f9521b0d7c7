/*
 * Shows the body styles of one car series as a list and reports the user's pick to other screens.
 * getIntents reads the series id and the labels, findViewById wires the views and fetches the
 * styles for that series id, and parseStyles merges the server's grouped lists into one list for
 * the adapter. A tap on a row, or on the "none" row, writes the chosen or cleared style into
 * static Contacts fields picked by tag. It then broadcasts the tag's own action plus
 * ACTIVITY_BRAND and ACTIVITY_SYSTEM, and closes. The ACTIVITY_SYSTEM broadcast makes an open
 * Activity_Car_System finish as well, so the user lands back past the series list.
 */
package com.velbevo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velbevo.R;
import com.velbevo.adapters.Adapter_Car_Style;
import com.velbevo.bases.BaseActivity;
import com.velbevo.entities.Bean_Car_Style;
import com.velbevo.http.SimpleCallback;
import com.velbevo.http.XUtilsParams;
import com.velbevo.inter.OnClickListener;
import com.velbevo.utils.Contacts;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;


/**
 * 车品牌车身型号
 */
public class Activity_Car_Style extends BaseActivity {
    private RelativeLayout activity_car_style_back;
    private ListView activity_car_style_listview;
    private RelativeLayout activity_car_style_no;
    private Adapter_Car_Style adapter_car_style;
    /**
     * Backs the adapter and is the list that click positions index into. parseStyles only appends
     * to it, so each successful load adds its rows after any that are already there.
     */
    private List<Bean_Car_Style> list = new ArrayList<>();
    private String[] flag = {"2000", "2001", "2002", "2003", "2004",
            "2005", "2006", "2007", "2008", "2009", "2010", "2011", "2012", "2013",
            "2014", "2015", "2016"};
    private TextView activity_car_style_brand, activity_car_style_system;
    private Map<String, List<Bean_Car_Style>> map;
    /**
     * style and brand are the labels shown in the header, and sid is the series id sent with the
     * style request.
     */
    private String style = "", sid = "", brand = "", bid = "", model_id;
    private ImageButton acivity_car_style_clear_brand,
            activity_car_style_clear_system;
    /**
     * Chooses which Contacts fields a pick writes and which extra action is broadcast. Tags 1 and
     * 4 share style_id and brand_key, 2 and 5 share the popup_ fields, and 3 uses the sub_ fields.
     */
    private int tag = 0;
    private XUtilsParams xUtilsParams;

    @Override
    protected void getIntents(Bundle bundle) {
        // Each of these four keys must be in the bundle, since toString is called on whatever get
        // returns. Activity_Car_System's row click puts all four.
        style = bundle.get("style").toString();
        sid = bundle.get("sid").toString();
        brand = bundle.get("brand").toString();
        bid = bundle.get("cid").toString();
        tag = bundle.getInt("tag");
    }

    /**
     * The response is a JSON object whose values are lists of styles. The keys are dropped and
     * every list is appended in the order the parsed map yields its keys, so
     * {"2015":[a,b],"2016":[c]} adds a, b and c as three rows.
     */
    public void parseStyles(String json) {
        Map<String, List<Bean_Car_Style>> map = JSON.parseObject(
                json,
                new TypeReference<Map<String, List<Bean_Car_Style>>>() {
                });
        for (Iterator<String> keys = map.keySet().iterator();
             keys.hasNext(); ) {
            String name = keys.next();
            list.addAll(map.get(name));
        }
        // Hands the combined list, the same object the adapter was built with, back to the
        // adapter.
        adapter_car_style.getList(list);
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_car_style);
        xUtilsParams = XUtilsParams.getInstance();
    }

    @Override
    protected void findViewById() {
        activity_car_style_clear_system = (ImageButton) findViewById(R.id.activity_car_style_clear_system);
        activity_car_style_clear_system.setOnClickListener(this);
        acivity_car_style_clear_brand = (ImageButton) findViewById(R.id.acivity_car_style_clear_brand);
        acivity_car_style_clear_brand.setOnClickListener(this);
        activity_car_style_no = (RelativeLayout) findViewById(R.id.activity_car_style_no);
        activity_car_style_no.setOnClickListener(this);
        activity_car_style_back = (RelativeLayout) findViewById(R.id.activity_car_style_back);
        activity_car_style_back.setOnClickListener(this);
        activity_car_style_brand = (TextView) findViewById(R.id.activity_car_style_brand);
        activity_car_style_system = (TextView) findViewById(R.id.activity_car_style_system);
        activity_car_style_listview = (ListView) findViewById(R.id.activity_car_style_listview);
        // brand and style must already be set by getIntents, because they are copied into the
        // header here.
        activity_car_style_brand.setText(brand);
        activity_car_style_system.setText(style);
        // The adapter shares this list instance, so the position passed to onClick indexes the
        // same list read below.
        adapter_car_style = new Adapter_Car_Style(this, list);
        activity_car_style_listview.setAdapter(adapter_car_style);
        adapter_car_style.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v, int pos) {
                Intent intent1 = new Intent();
                Intent intent2 = new Intent();
                Intent intent3 = new Intent();
                Intent intent4 = new Intent();
                Intent intent5 = new Intent();
                Intent intent6 = new Intent();
                Intent intent7 = new Intent();
                intent1.setAction("BRAND");
                intent2.setAction("BRAND_CAR");
                intent3.setAction("BRAND_SUB");
                intent4.setAction("ACTIVITY_BRAND");
                intent5.setAction("ACTIVITY_SYSTEM");
                intent6.setAction("BRAND_THE");
                intent7.setAction("BRAND_THIS");
                // Tags 1 and 4 write the same Contacts fields and differ only in the first action
                // sent; 2 and 5 do likewise. A tag outside 1 to 5 writes and sends nothing but
                // still finishes.
                if (tag == 1) {
                    Contacts.style_id = list.get(pos).getId();
                    Contacts.brand_key = list.get(pos).getName().toString();
                    sendBroadcast(intent1);
                    sendBroadcast(intent4);
                    // ACTIVITY_SYSTEM also reaches the receiver in Activity_Car_System, which
                    // finishes that screen too.
                    sendBroadcast(intent5);
                }
                if (tag == 2) {
                    Contacts.popup_style_id = list.get(pos).getId();
                    Contacts.popup_brand_key = list.get(pos).getName().toString();
                    sendBroadcast(intent2);
                    sendBroadcast(intent4);
                    sendBroadcast(intent5);
                }
                if (tag == 3) {
                    Contacts.sub_style_id = list.get(pos).getId();
                    Contacts.sub_brand_key = list.get(pos).getName().toString();
                    sendBroadcast(intent3);
                    sendBroadcast(intent4);
                    sendBroadcast(intent5);
                }
                if (tag == 4) {
                    Contacts.style_id = list.get(pos).getId();
                    Contacts.brand_key = list.get(pos).getName().toString();
                    sendBroadcast(intent6);
                    sendBroadcast(intent4);
                    sendBroadcast(intent5);
                }
                if (tag == 5) {
                    Contacts.popup_style_id = list.get(pos).getId();
                    Contacts.popup_brand_key = list.get(pos).getName().toString();
                    sendBroadcast(intent7);
                    sendBroadcast(intent4);
                    sendBroadcast(intent5);
                }
                finish();
            }
        });
        // Starts the request only after the adapter exists, since parseStyles passes its result to
        // adapter_car_style.
        getData();
    }

    @Override
    protected void initWidget() {
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.activity_car_style_back:
                finish();
                break;
            // Clearing the series only closes this screen and leaves the series list below it
            // open.
            case R.id.activity_car_style_clear_system:
                finish();
                break;
            case R.id.acivity_car_style_clear_brand:
                Intent intents = new Intent();
                // Clearing the brand closes Activity_Car_System through this broadcast and resets
                // only popup_style_id before closing this screen.
                intents.setAction("ACTIVITY_SYSTEM");
                sendBroadcast(intents);
                Contacts.popup_style_id = "";
                finish();
                break;
            // 无
            case R.id.activity_car_style_no:
                Intent intent1 = new Intent();
                Intent intent2 = new Intent();
                Intent intent3 = new Intent();
                Intent intent4 = new Intent();
                Intent intent5 = new Intent();
                Intent intent6 = new Intent();
                Intent intent7 = new Intent();
                intent1.setAction("BRAND");
                intent2.setAction("BRAND_CAR");
                intent3.setAction("BRAND_SUB");
                intent4.setAction("ACTIVITY_BRAND");
                intent5.setAction("ACTIVITY_SYSTEM");
                intent6.setAction("BRAND_THE");
                intent7.setAction("BRAND_THIS");
                // Picking no style sets the group's style id to an empty string. It leaves the
                // brand key as it was, and the broadcasts match the row-click path.
                if (tag == 1) {
                    Contacts.style_id = "";
                    sendBroadcast(intent1);
                    sendBroadcast(intent4);
                    sendBroadcast(intent5);
                }
                if (tag == 2) {
                    Contacts.popup_style_id = "";
                    sendBroadcast(intent2);
                    sendBroadcast(intent4);
                    sendBroadcast(intent5);
                }
                if (tag == 3) {
                    Contacts.sub_style_id = "";
                    sendBroadcast(intent3);
                    sendBroadcast(intent4);
                    sendBroadcast(intent5);
                }
                if (tag == 4) {
                    Contacts.style_id = "";
                    sendBroadcast(intent6);
                    sendBroadcast(intent4);
                    sendBroadcast(intent5);
                }
                if (tag == 5) {
                    Contacts.popup_style_id = "";
                    sendBroadcast(intent7);
                    sendBroadcast(intent4);
                    sendBroadcast(intent5);
                }
                finish();
                break;
            default:
                break;
        }
    }

    private void getData() {
        // Requests the styles for the series id passed in. Only onSuccess acts, handing the raw
        // text to parseStyles.
        xUtilsParams.getStyleData(sid, new SimpleCallback() {
            @Override
            public void onSuccess(String result) {
                parseStyles(result);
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

            // On failure the list stays as it was, empty on first load, and a toast says so.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }
}
