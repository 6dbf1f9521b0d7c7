/*
 * Runs a search input screen whose mode, agency or car, comes from the INTENT_FLAG extra read in
 * getIntents. Past queries are stored per mode as a JSON list in preferences. They are copied,
 * newest first, into the shared static Contacts.histories list, which is the adapter's data.
 * Running a search by button, or by tapping a history row, records the query if it is new,
 * publishes the keyword through Contacts, opens the matching results activity and closes this
 * screen. The delete button, after confirmation, removes the current mode's stored history and
 * empties the shared list.
 */
package com.velbevo.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevo.R;
import com.velbevo.adapters.Adapter_Search_History;
import com.velbevo.bases.BaseActivity;
import com.velbevo.bases.BaseApplication;
import com.velbevo.entities.Bean_SearchHistory;
import com.velbevo.inter.OnItemClickListener;
import com.velbevo.recyclerview.DividerItemDecoration;
import com.velbevo.utils.Contacts;
import com.velbevo.utils.GsonUtils;
import com.velbevo.utils.IntentUtils;
import com.velbevo.utils.JsonUtils;
import com.velbevo.utils.SPUtils;
import com.velbevo.utils.StringUtils;
import com.velbevo.utils.UIToast;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class Activity_Input_Search extends BaseActivity {

    private EditText et_search;//输入内容
    private RelativeLayout activity_input_search_back;//返回
    private TextView no_recode;
    private String searchKey = "";
    /**
     * Defaults to -1 when no extra is given. With that value no hint is set, no results screen
     * opens, and history reads use the car key.
     */
    public int INTENT_FLAG = -1;
    private Button clear_edit;
    private Button activity_input_search_btn, activity_input_search_delete_btn;
    private RecyclerView history_recyclerview;
    private Adapter_Search_History mAdapter;
    /**
     * Only ever set to true, and never reset within this activity.
     */
    private boolean hasSameData = false;

    @Override
    protected void initWidget() {

        // The adapter is given the shared Contacts.histories list; the code below changes that
        // list in place and then calls notifyDataSetChanged so the rows redraw.
        mAdapter = new Adapter_Search_History(Contacts.histories);
        history_recyclerview.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(onItemClick);
        clear_edit.setOnClickListener(this);
        activity_input_search_btn.setOnClickListener(this);
        activity_input_search_delete_btn.setOnClickListener(this);
        activity_input_search_back.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        history_recyclerview.setLayoutManager(manager);
        history_recyclerview.addItemDecoration(new DividerItemDecoration(getContext(), R.drawable.divider_bg));
        // History is stored oldest first, and reversing it shows the newest first: stored [a, b,
        // c] is displayed as c, b, a. Both lists come from getHistories for the current mode.
        List<Bean_SearchHistory> list = getHistories();
        List<Bean_SearchHistory> alist = getHistories();
        if (INTENT_FLAG == Contacts.SEARCH_CAR) {
            if (list != null) {
                Collections.reverse(list);
                Contacts.histories.clear();
                Contacts.histories.addAll(list);
                mAdapter.notifyDataSetChanged();
            } else {
                // With no stored history, the shared static list is emptied so earlier entries do
                // not linger, and the empty-state label is shown.
                Contacts.histories.clear();
                UIToast.showToastshort("暂无搜索历史记录");
                no_recode.setVisibility(View.VISIBLE);
            }
        } else {
            if (alist != null) {
                Collections.reverse(alist);
                Contacts.histories.clear();
                Contacts.histories.addAll(alist);
                mAdapter.notifyDataSetChanged();
            } else {
                Contacts.histories.clear();
                UIToast.showToastshort("暂无搜索历史记录");
                no_recode.setVisibility(View.VISIBLE);
            }
        }
    }

    private OnItemClickListener onItemClick = new OnItemClickListener() {
        @Override
        public void onItemClick(View v, int pos) {
            // Tapping a row puts its text in the box and runs the search straight away.
            et_search.setText(Contacts.histories.get(pos).getHistory());
            startAct();
        }
    };

    @Override
    protected void findViewById() {
        // The list is static and shared across instances, and it must exist before initWidget
        // hands it to the adapter.
        if (Contacts.histories == null) {
            Contacts.histories = new LinkedList<>();
        }
        no_recode = (TextView) findViewById(R.id.no_recode);
        clear_edit = (Button) findViewById(R.id.clear_edit);
        history_recyclerview = (RecyclerView) findViewById(R.id.history_recyclerview);
        activity_input_search_btn = (Button) findViewById(R.id.activity_input_search_btn);
        activity_input_search_delete_btn = (Button) findViewById(R.id.activity_input_search_delete_btn);
        activity_input_search_back = (RelativeLayout) findViewById(R.id.activity_input_search_back);
        et_search = (EditText) findViewById(R.id.et_search);

        // Depends on getIntents having set INTENT_FLAG already; for any other value the layout's
        // own hint stays.
        switch (INTENT_FLAG) {
            case Contacts.SEARCH_AGENCY:
                et_search.setHint("请输入机构名称进行搜索");
                break;
            case Contacts.SEARCH_CAR:
                et_search.setHint("请输入认证编码/品牌/车系进行搜索");
                break;
        }
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button appears as soon as there is text and is hidden again only when
                // the text becomes empty.
                if (s.length() > 0) {
                    clear_edit.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    clear_edit.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void startTActivity(Class cls, Bundle b) {
        IntentUtils.startToActivity(this, cls, b);
    }

    private void startAct() {
        searchKey = et_search.getText().toString();
        // Empty queries are not recorded but still open the results screen.
        if (!StringUtils.isEmpty(searchKey)) {
            if (Contacts.histories.size() != 0) {
                // Checks the displayed list here, while saveData checks the stored list, so a
                // query is saved only when neither contains it.
                for (int i = 0; i < Contacts.histories.size(); i++) {
                    if (searchKey.equals(Contacts.histories.get(i).getHistory())) {
                        hasSameData = true;
                    }
                }
            }
            if (!hasSameData) {
                saveData(searchKey);
            }
        }
        Bundle b = new Bundle();
        b.putString("search_key", searchKey);
        // The keyword is published both in the bundle and in the static Contacts.SEARCH_KEY_WORD.
        Contacts.SEARCH_KEY_WORD = searchKey;
        // searchKey comes from toString and is never null here, so ScreenNum is incremented on
        // every search.
        if (searchKey != null) {
            Contacts.ScreenNum++;
        }
        switch (INTENT_FLAG) {
            case Contacts.SEARCH_AGENCY:
                startTActivity(Activity_Search_Agency.class, b);
                break;
            case Contacts.SEARCH_CAR:
                startTActivity(Activity_Search_Car.class, b);
                break;
        }
        // Closes this screen in every case, including flags that have no target activity.
        finish();
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.activity_input_search_back:
                finish();
                break;
            case R.id.activity_input_search_btn:
                startAct();
                break;
            case R.id.clear_edit:
                et_search.setText("");
                break;
            case R.id.activity_input_search_delete_btn:
                // Deletion asks for confirmation first; the negative button only dismisses the
                // dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提醒");
                builder.setMessage("您确定删除历史搜索记录吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearHistory();
                        no_recode.setVisibility(View.VISIBLE);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.create().show();
                break;
        }
    }

    @Override
    protected void getIntents(Bundle b) {
        if (b != null) {
            // A missing key also yields -1.
            INTENT_FLAG = b.getInt(Contacts.INTENT_FLAG, -1);
        }
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_input_search);
    }

    public void saveData(String searchKey) {
        //按自己的键读出存下的记录（旧的在前），没有这一条才加在最后；显示时倒过来，最新的在前
        List<Bean_SearchHistory> list = getHistories();
        if (list == null) {
            list = new LinkedList<>();
        }
        for (Bean_SearchHistory history : list) {
            if (searchKey.equals(history.getHistory())) {
                return;
            }
        }
        list.add(new Bean_SearchHistory(searchKey));
        // Only the two known modes are saved; for any other flag the new entry is built and then
        // dropped.
        switch (INTENT_FLAG) {
            case Contacts.SEARCH_AGENCY:
            case Contacts.SEARCH_CAR:
                saveHistory(list);
                break;
        }
    }

    /**
     * Returns null when the mode's key is missing or holds an empty string. Agency mode reads
     * search_history, and every other flag, including -1, reads search_carhistory.
     */
    private List<Bean_SearchHistory> getHistories() {
        List<Bean_SearchHistory> list = null;
        String history = "";
        if (INTENT_FLAG == Contacts.SEARCH_AGENCY) {
            history = (String) SPUtils.get(BaseApplication.getContext(), "search_history", "");
            if (!StringUtils.isEmpty(history)) {
                list = JsonUtils.toListBean(history, Bean_SearchHistory.class);
            }
        } else {
            history = (String) SPUtils.get(BaseApplication.getContext(), "search_carhistory", "");
            if (!StringUtils.isEmpty(history)) {
                list = JsonUtils.toListBean(history, Bean_SearchHistory.class);
            }
        }
        return list;
    }

    private void saveHistory(List<Bean_SearchHistory> list) {
        // A null or empty list returns early, so this method never replaces a stored history with
        // an empty one.
        if (list == null || list.size() == 0) {
            return;
        }
        String lists = GsonUtils.toJson(list);
        if (!StringUtils.isEmpty(lists)) {
            // Key choice matches getHistories: agency mode writes search_history and every other
            // flag writes search_carhistory.
            if (INTENT_FLAG == Contacts.SEARCH_AGENCY) {
                SPUtils.put(getContext(), "search_history", lists);
            } else {
                SPUtils.put(getContext(), "search_carhistory", lists);
            }
        }
    }

    private void clearHistory() {
        // Here the key is chosen by SEARCH_CAR: car mode removes search_carhistory, and every
        // other flag, including -1, removes search_history.
        if (INTENT_FLAG == Contacts.SEARCH_CAR) {
            SPUtils.remove(getContext(), "search_carhistory");
        } else {
            SPUtils.remove(getContext(), "search_history");
        }
        // Empties the shared list as well, so the adapter shows nothing without reloading
        // preferences.
        Contacts.histories.clear();
        mAdapter.notifyDataSetChanged();
    }
}
