/*
 * Lists the subscriptions tied to the login token stored in shared preferences, using a
 * RecyclerView inside a pull-to-refresh layout. getDate sends the list request, and
 * getSubstcribeList refills mDatas and sets the empty-layout state. Pull-to-refresh, a tap on the
 * empty layout and the popup's clear callback all call getDate again. Tapping a row opens its
 * detail page. A row's delete control asks for confirmation, sends a delete by sid, and on success
 * removes the row and reloads. The add button opens PopupWindow_Sub unless exactly ten rows are
 * listed.
 */
package com.velbevo.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.velbevo.R;
import com.velbevo.adapters.Adapter_Substcribe;
import com.velbevo.bases.BaseActivity;
import com.velbevo.entities.Bean_substcribe_list;
import com.velbevo.http.SimpleCallback;
import com.velbevo.inter.OnClickListener;
import com.velbevo.inter.OnItemClickListener;
import com.velbevo.utils.Contacts;
import com.velbevo.utils.IntentUtils;
import com.velbevo.utils.StringUtils;
import com.velbevo.utils.TDevice;
import com.velbevo.utils.UIToast;
import com.velbevo.view.EmptyLayout;
import com.velbevo.view.PopupWindow_Sub;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class Activity_Substcribe extends BaseActivity {
    private Button bt_add_substcribe;
    private RecyclerView recyclerview_substcribe;
    private Adapter_Substcribe mAdapter;
    private List<Bean_substcribe_list.DataEntity> mDatas;

    private SwipeRefreshLayout swipeRefreshLayout_substcribe;
    private List<Bean_substcribe_list.DataEntity> temlist;
    private EmptyLayout activity_emtylayout;
    private String token, url;
    private Bean_substcribe_list.DataEntity deleteData;
    private RelativeLayout activity_register_title, activity_back;
    private String id;
    public PopupWindow_Sub popupWindow_sub;
    /**
     * Opens Activity_Substcribe_details with the row's request URL under "URL". The is_new flag is
     * cleared only in the local list, so the next reload takes the server's value again.
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View v, int pos) {
            Bundle b = new Bundle();
            b.putString("URL", mDatas.get(pos).getRequesturl().toString());
            IntentUtils.startToActivity(Activity_Substcribe.this, Activity_Substcribe_details.class, b);
            mDatas.get(pos).setIs_new(false);
            mAdapter.notifyDataSetChanged();
        }
    };
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v, final int pos) {
            // Only the positive button sends the delete request; the negative button just closes
            // the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Substcribe.this);
            builder.setTitle("提醒");
            builder.setMessage("您确定删除吗？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // The entry is kept for deleteSub, which removes it once the server confirms.
                    // getSid must parse as an int, or parseInt throws NumberFormatException.
                    deleteData = mDatas.get(pos);
                    xUtilsParams.DeleteSubscribeListReq(Integer.parseInt(mDatas.get(pos).getSid()), deleteSub);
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


    private Callback.CacheCallback deleteSub = new SimpleCallback() {
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            // Removes the kept entry itself, not what now sits at its index: a reload that
            // came first has already dropped it, and then nothing is removed here.
            mDatas.remove(deleteData);
            mAdapter.notifyDataSetChanged();
            // Reloads afterwards so the list matches the server, not only the local removal.
            getDate();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            super.onError(ex, isOnCallback);
        }
    };
    private Callback.CacheCallback newSubList = new SimpleCallback() {
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            super.onError(ex, isOnCallback);
        }
    };
    private Callback.CacheCallback getSubstcribeList = new SimpleCallback() {
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            // The refresh spinner stops as soon as a response arrives, whether or not the response
            // reports success.
            swipeRefreshLayout_substcribe.setRefreshing(false);
            Gson gson = new Gson();
            Bean_substcribe_list list = gson.fromJson(result, Bean_substcribe_list.class);
            // The parsed success value must be exactly the string "true" to replace the rows; any
            // other value keeps the old rows and sets a different empty-layout state.
            if (list.getSuccess().equals("true")) {
                temlist = list.getData();
                mDatas.clear();
                // mDatas is the list handed to the adapter in initWidget, so it is refilled in
                // place rather than replaced by temlist.
                mDatas.addAll(temlist);
                mAdapter.notifyDataSetChanged();
                activity_emtylayout.setErrorType(-1);
            } else {
                activity_emtylayout.setErrorType(13);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            super.onError(ex, isOnCallback);
            // After a failed request the empty layout shows its error state, and tapping it calls
            // getDate again.
            activity_emtylayout.setErrorType(12);
        }

    };

    @Override
    protected void getIntents(Bundle b) {

    }

    @Override
    protected void setContent() {
        this.setContentView(R.layout.activity_substcribe);
        // The default is "" when no token is stored. The login screen is then started without
        // finishing this one, so setup continues and getDate later sends the empty token.
        token = this.getSharedPreferences("uc.login.info", MODE_PRIVATE).getString("uc.login.token", "");
        popupWindow_sub = PopupWindow_Sub.getInstance();

        if (StringUtils.isEmpty(token)) {
            startActivity(new Intent(this, Activity_Login.class));
        }

    }

    /**
     * 注册控件
     */
    @Override
    protected void findViewById() {
        activity_register_title = (RelativeLayout)findViewById(R.id.activity_register_title);
        activity_back = (RelativeLayout) this.findViewById(R.id.activity_back);
        activity_back.setOnClickListener(this);
        bt_add_substcribe = (Button) findViewById(R.id.bt_add_substcribe);
        bt_add_substcribe.setOnClickListener(this);
        swipeRefreshLayout_substcribe = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout_substcribe);
        recyclerview_substcribe = (RecyclerView) findViewById(R.id.recyclerview_substcribe);
        activity_emtylayout = (EmptyLayout) findViewById(R.id.activity_emtylayout);
        activity_emtylayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate();
            }
        });
    }

    @Override
    protected void initWidget() {
        // mDatas is created only while still null, and that same list is given to the adapter
        // below.
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        mAdapter = new Adapter_Substcribe(mDatas);
        // Relies on findViewById having run first; before that the view fields are still null.
        recyclerview_substcribe.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(onItemClickListener);
        mAdapter.setOnClickListener(onClickListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_substcribe.setLayoutManager(linearLayoutManager);
        swipeRefreshLayout_substcribe.setOnRefreshListener(this);
        // With no connection no request is sent. The no-network state and a toast are shown, and
        // loading waits for a refresh or a retry tap.
        if (TDevice.hasInternet()) {
            getDate();
        } else {
            activity_emtylayout.setErrorType(1);
            UIToast.showToastshort(R.string.no_network);

        }
        // Registers a callback that reloads the list whenever PopupWindow_Sub calls clear on it.
        popupWindow_sub.myDismiss(new PopupWindow_Sub.ScreenDismiss() {
            @Override
            public void clear() {
                getDate();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                // The popup is dismissed before finish so it is not left showing over a closing
                // activity.
                popupWindow_sub.dismiss();
                finish();
                break;
            case R.id.bt_add_substcribe:
                // Adding is blocked only at exactly ten rows. With 9 rows the popup opens anchored
                // to the title bar; with 10 the dialog states the limit, and both of its buttons
                // just close it.
                if (mDatas.size() != 10) {
                    popupWindow_sub.PopupWindow_Sub(Activity_Substcribe.this, activity_register_title, 1, 1);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提醒");
                    builder.setMessage("您最多只能添加10条订阅!");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }

                    });
                    builder.create().show();
                }
                break;
        }
    }

    /**
     * The response is handled by getSubstcribeList, which is the only place mDatas is refilled
     * from the server.
     */
    void getDate() {
        xUtilsParams.subscribeListReq(token, getSubstcribeList);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        getDate();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open subscription popup and clears the shared Contacts.Screen and
        // Screen_Default_Choice maps, so the screen closes only on a later press.
        if (popupWindow_sub.isShowing()) {
            popupWindow_sub.dismiss();
            Contacts.Screen.clear();
            Contacts.Screen_Default_Choice.clear();

        } else {
            super.onBackPressed();
        }
    }


}
