/*
 * Collects a feedback form (a feedback type, free text, three one-to-five ratings, a contact name
 * and a phone), validates the text fields and sends everything in one request. Radio-group
 * listeners turn each selection into a numeric code string kept in fields, so the request carries
 * whatever was last selected before submit. Submitting reads and trims the text inputs, then
 * either shows the first validation message in a single error view or hides it and issues the
 * request with a callback. A successful reply shows a confirmation dialog whose button clears the
 * text inputs.
 */
package com.velbevo.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevo.R;
import com.velbevo.bases.BaseActivity;
import com.velbevo.http.SimpleCallback;
import com.velbevo.utils.StringUtils;

import org.xutils.common.Callback;

public class Activity_Suggest_Feedback extends BaseActivity {
    private RelativeLayout activity_back;
    private TextView suggest_02;
    private RadioGroup rg_sf_form;
    private RadioButton rb_sf_complaint, rb_sf_consult, rb_sf_suggest;
    private EditText et_sf_content;
    private RadioGroup rg_sf_platform, rg_sf_operation, rg_sf_find;
    private RadioButton rb_platform_satisfaction_01, rb_platform_satisfaction_02, rb_platform_satisfaction_03;
    private RadioButton rb_platform_satisfaction_04, rb_platform_satisfaction_05;
    private RadioButton rb_operation_satisfaction_01, rb_operation_satisfaction_02, rb_operation_satisfaction_03;
    private RadioButton rb_operation_satisfaction_04, rb_operation_satisfaction_05;
    private RadioButton rb_find_satisfaction_01, rb_find_satisfaction_02, rb_find_satisfaction_03;
    private RadioButton rb_find_satisfaction_04, rb_find_satisfaction_05;
    private EditText et_user_name, et_user_phone;
    private TextView tv_error;
    private Button bt_submit;
    /**
     * These hold the codes from the four radio groups plus the trimmed inputs captured at submit.
     * Each code stays null until its group reports a change, and a null code is passed to the
     * request as it is.
     */
    private String rg_form_string, rg_platform_string, rg_operation_string, rg_find_string, content, user_name, user_phone;

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void getIntents(Bundle b) {

    }

    @Override
    protected void setContent() {
        // The layout must be inflated before initView runs its lookups, because findViewById
        // returns null for ids that are not in the current content view.
        setContentView(R.layout.activity_suggest_feedback);
    }

    @Override
    protected void findViewById() {
        // This hook fills every view field, and later steps use these fields without null checks.
        initView();
    }

    @Override
    protected void initWidget() {
        // Listeners are wired only after the views are bound, because initData calls methods on
        // fields set in initView.
        initData();
    }


    void initView() {
        activity_back = (RelativeLayout) findViewById(R.id.activity_back);
        suggest_02 = (TextView) findViewById(R.id.suggest_02);

        rg_sf_form = (RadioGroup) findViewById(R.id.rg_sf_form);
        rb_sf_complaint = (RadioButton) findViewById(R.id.rb_sf_complaint);
        rb_sf_consult = (RadioButton) findViewById(R.id.rb_sf_consult);
        rb_sf_suggest = (RadioButton) findViewById(R.id.rb_sf_suggest);

        et_sf_content = (EditText) findViewById(R.id.et_sf_content);

        rg_sf_platform = (RadioGroup) findViewById(R.id.rg_sf_platform);
        rb_platform_satisfaction_01 = (RadioButton) findViewById(R.id.rb_platform_satisfaction_01);
        rb_platform_satisfaction_02 = (RadioButton) findViewById(R.id.rb_platform_satisfaction_02);
        rb_platform_satisfaction_03 = (RadioButton) findViewById(R.id.rb_platform_satisfaction_03);
        rb_platform_satisfaction_04 = (RadioButton) findViewById(R.id.rb_platform_satisfaction_04);
        rb_platform_satisfaction_05 = (RadioButton) findViewById(R.id.rb_platform_satisfaction_05);

        rg_sf_operation = (RadioGroup) findViewById(R.id.rg_sf_operation);
        rb_operation_satisfaction_01 = (RadioButton) findViewById(R.id.rb_operation_satisfaction_01);
        rb_operation_satisfaction_02 = (RadioButton) findViewById(R.id.rb_operation_satisfaction_02);
        rb_operation_satisfaction_03 = (RadioButton) findViewById(R.id.rb_operation_satisfaction_03);
        rb_operation_satisfaction_04 = (RadioButton) findViewById(R.id.rb_operation_satisfaction_04);
        rb_operation_satisfaction_05 = (RadioButton) findViewById(R.id.rb_operation_satisfaction_05);

        rg_sf_find = (RadioGroup) findViewById(R.id.rg_sf_find);
        rb_find_satisfaction_01 = (RadioButton) findViewById(R.id.rb_find_satisfaction_01);
        rb_find_satisfaction_02 = (RadioButton) findViewById(R.id.rb_find_satisfaction_02);
        rb_find_satisfaction_03 = (RadioButton) findViewById(R.id.rb_find_satisfaction_03);
        rb_find_satisfaction_04 = (RadioButton) findViewById(R.id.rb_find_satisfaction_04);
        rb_find_satisfaction_05 = (RadioButton) findViewById(R.id.rb_find_satisfaction_05);

        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_user_phone = (EditText) findViewById(R.id.et_user_phone);
        tv_error = (TextView) findViewById(R.id.tv_error);
        bt_submit = (Button) findViewById(R.id.bt_submit);
    }


    void initData() {
        // The activity itself handles clicks for back and submit, while each radio group gets its
        // own listener object that stores a code.
        activity_back.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
        rg_sf_form.setOnCheckedChangeListener(rg_form);
        rg_sf_platform.setOnCheckedChangeListener(rg_platform);
        rg_sf_operation.setOnCheckedChangeListener(rg_operation);
        rg_sf_find.setOnCheckedChangeListener(rg_find);
        bt_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the back area and the submit button are dispatched, and any other clicked id falls
        // through with no action here.
        switch (v.getId()) {
            case R.id.activity_back:
                // Closing the screen sends nothing, and any entered text is discarded.
                finish();
                break;
            case R.id.bt_submit:
                isSuccessSuggestFeedback();
                break;
            default:
                break;
        }
    }


    /**
     * rg_form监听
     */
    private RadioGroup.OnCheckedChangeListener rg_form = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Complaint, consult and suggest map to "1", "2" and "3". Any other id, such as the -1
            // that RadioGroup passes when the selection is cleared, falls back to "2".
            if (checkedId == rb_sf_complaint.getId()) {
                rg_form_string = "1";
            } else if (checkedId == rb_sf_consult.getId()) {
                rg_form_string = "2";
            } else if (checkedId == rb_sf_suggest.getId()) {
                rg_form_string = "3";
            } else {
                rg_form_string = "2";
            }
        }
    };
    /**
     * rg_platform监听
     */
    private RadioGroup.OnCheckedChangeListener rg_platform = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The checked id is compared with five buttons in turn to give "1" to "5". An
            // unmatched id, including -1 after a cleared selection, yields "1".
            if (checkedId == rb_find_satisfaction_01.getId()) {
                rg_platform_string = "1";
            } else if (checkedId == rb_find_satisfaction_02.getId()) {
                rg_platform_string = "2";
            } else if (checkedId == rb_find_satisfaction_03.getId()) {
                rg_platform_string = "3";
            } else if (checkedId == rb_find_satisfaction_04.getId()) {
                rg_platform_string = "4";
            } else if (checkedId == rb_find_satisfaction_05.getId()) {
                rg_platform_string = "5";
            } else {
                rg_platform_string = "1";
            }
        }
    };
    /**
     * rg_operation监听
     */
    private RadioGroup.OnCheckedChangeListener rg_operation = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // This follows the same five-way mapping, with "1" as the fallback for an unmatched
            // id.
            if (checkedId == rb_platform_satisfaction_01.getId()) {
                rg_operation_string = "1";
            } else if (checkedId == rb_platform_satisfaction_02.getId()) {
                rg_operation_string = "2";
            } else if (checkedId == rb_platform_satisfaction_03.getId()) {
                rg_operation_string = "3";
            } else if (checkedId == rb_platform_satisfaction_04.getId()) {
                rg_operation_string = "4";
            } else if (checkedId == rb_platform_satisfaction_05.getId()) {
                rg_operation_string = "5";
            } else {
                rg_operation_string = "1";
            }
        }
    };
    /**
     * rg_find监听
     */
    private RadioGroup.OnCheckedChangeListener rg_find = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // This follows the same five-way mapping, with "1" as the fallback for an unmatched
            // id.
            if (checkedId == rb_operation_satisfaction_01.getId()) {
                rg_find_string = "1";
            } else if (checkedId == rb_operation_satisfaction_02.getId()) {
                rg_find_string = "2";
            } else if (checkedId == rb_operation_satisfaction_03.getId()) {
                rg_find_string = "3";
            } else if (checkedId == rb_operation_satisfaction_04.getId()) {
                rg_find_string = "4";
            } else if (checkedId == rb_operation_satisfaction_05.getId()) {
                rg_find_string = "5";
            } else {
                rg_find_string = "1";
            }
        }
    };

    /**
     * 提交事件
     */
    void isSuccessSuggestFeedback() {
        // Trimming happens before the length check, so surrounding spaces never count: "  abcd  "
        // becomes "abcd", which has length 4 and passes.
        content = et_sf_content.getText().toString().trim();
        user_name = et_user_name.getText().toString().trim();
        user_phone = et_user_phone.getText().toString().trim();
        // length() counts UTF-16 units, so each Chinese character counts as one: 3 characters
        // fail, 201 fail, and 4 to 200 pass. Only the first failing check in this chain is shown,
        // and tv_error is reused for every message.
        if (StringUtils.isEmpty(content) || content.length() < 4 || content.length() > 200) {
            tv_error.setText("请输入4-200范围内反馈字符");
            tv_error.setVisibility(View.VISIBLE);
        } else if (StringUtils.isEmpty(user_name)) {
            tv_error.setText("联系人名称不能为空");
            tv_error.setVisibility(View.VISIBLE);
        } else if (StringUtils.hasDigit(user_name)) {
            tv_error.setText("请输入正确的联系人姓名(由中文或英文字母组成)");
            tv_error.setVisibility(View.VISIBLE);
        }else if (StringUtils.isEmpty(user_phone)) {
            tv_error.setText("联系电话不能为空");
            tv_error.setVisibility(View.VISIBLE);
        } else if (!StringUtils.isPhone(user_phone)) {
            tv_error.setText("联系电话格式不正确");
            tv_error.setVisibility(View.VISIBLE);
        } else {
            // The error view is hidden only when every check has passed, which clears any message
            // left from an earlier failed attempt.
            tv_error.setVisibility(View.GONE);
            // The arguments go in the order form type, content, platform code, operation code,
            // find code, name and phone. The submit button stays enabled, so tapping again before
            // the reply sends another request.
            xUtilsParams.FeedbackwReq(rg_form_string, content, rg_platform_string, rg_operation_string, rg_find_string, user_name, user_phone, feedbackCallBack);
        }
    }

    /**
     * This callback receives the feedback reply, and each override first calls the SimpleCallback
     * implementation.
     */
    private Callback.CacheCallback feedbackCallBack = new SimpleCallback() {
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            // The dialog is built on the activity context, so it belongs to this screen's window.
            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Suggest_Feedback.this);
            builder.setMessage("反馈意见成功");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the three text fields are cleared. Radio selections and the stored
                    // codes remain, so a further submission reuses them unless the user changes a
                    // selection.
                    dialog.dismiss();
                    et_sf_content.setText("");
                    et_user_name.setText("");
                    et_user_phone.setText("");
                }
            });
            builder.create().show();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Errors are left wholly to SimpleCallback: this screen shows no message of its own
            // and keeps the entered text.
            super.onError(ex, isOnCallback);
        }
    };
}
